/*
 * Keeps personal schedule entries in one SQLCipher-encrypted SQLite table and builds calendar
 * views from them. Each public method opens the database with the passphrase, runs one statement
 * or query, copies cursor rows into HashMaps keyed by column name, and closes the database in its
 * finally block. The month and day queries first select the current user's (Cache.SID) candidate
 * rows by comparing START_TIME/END_TIME text. They then hand those rows to calcScheduleByMonth or
 * calcScheduleByDate, which expand daily, weekly and monthly repeats. syncSchedule applies a batch
 * of server records inside one transaction, matching rows by CALENDAR_ID.
 */
package com.bribetor.androidnma.db;

import android.content.Context;
import android.util.Log;

import com.bribetor.util.Cache;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 日程提醒数据库
 */
public class CalendarDBHelper extends SQLiteOpenHelper {

    /**
     * Tag passed to Log.d by every error branch below.
     */
    private final String LOGTAG = LogUtils.makeLogTag(CalendarDBHelper.class);

    private static final String DB_NAME = "_CALENDAR.db";
    //数据库加密口令
    private static final String DB_PASSWORD = "DB_PASSWORD_PLACEHOLDER";
    /**
     * Each public method assigns this on entry and closes it in finally, so it holds no open
     * handle between calls. isExist instead receives the handle as an argument so it runs inside
     * syncSchedule's open transaction.
     */
    private SQLiteDatabase db;

    /**
     * START_TIME and END_TIME hold "yyyy-MM-dd HH:mm:ss" text (19 chars). The queries compare them
     * as strings, which orders correctly only because every field is fixed-width and zero-padded.
     * FLAG is written as 1 by insert, edit and syncSchedule.
     */
    public static final String sql = "CREATE TABLE PERSONAL_CALENDAR ("
            +"[ID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            +"[CALENDAR_ID] VARCHAR(32) NOT NULL,"
            +"[USER_ID]  VARCHAR(32),"
            +"[TITLE]  VARCHAR(128),"
            +"[CATEGORY_ID]  VARCHAR(32),"
            +"[CATEGORY_NAME]  VARCHAR(32),"
            +"[CONTENT] VARCHAR(256),"
            +"[IMPORT]  Integer,"
            +"[START_TIME]  VARCHAR(19),"
            +"[END_TIME]  VARCHAR(19),"
            +"[REMIND_TIME]  Integer,"
            +"[REMIND_TYPE]  VARCHAR(32),"
            +"[FLAG] Integer "
            +");";

    //新增
    public static final String insertSql="insert into PERSONAL_CALENDAR (TITLE,CATEGORY_ID,CATEGORY_NAME,CONTENT,IMPORT,START_TIME,END_TIME,REMIND_TIME,REMIND_TYPE,USER_ID,CALENDAR_ID,FLAG) values (?,?,?,?,?,?,?,?,?,?,?,?)";
    //更新
    public static final String updateSql="update PERSONAL_CALENDAR set TITLE = ?,CATEGORY_ID = ?,CATEGORY_NAME = ?,CONTENT = ?,IMPORT = ?,START_TIME = ?,END_TIME = ?,REMIND_TIME = ?,REMIND_TYPE = ?,USER_ID = ?,CALENDAR_ID = ?,FLAG = ?  where id = ?";

    /**
     * loadLibs loads SQLCipher's native libraries and must run before any
     * getWritableDatabase/getReadableDatabase call with a password. Raising the version number 5
     * triggers onUpgrade on existing installs.
     */
    public CalendarDBHelper (Context context){
        super(context, "nma_log_CALENDAR.db", null, 5);
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //建表
        db.execSQL(sql);
    }

    /**
     * Any version change drops the table and recreates it empty, so all locally stored schedules
     * are lost. syncAll then returns "0" for the user.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropSql = "DROP TABLE IF EXISTS PERSONAL_CALENDAR";
        db.execSQL(dropSql);
        onCreate(db);
    }

    /**
     * 添加日程
     * @throws Exception
     */
    public void insert(String title,String category_id,String category_name,String content,String start_time,
                       String end_time,Integer is_import, String remind_type, Integer remind_time, String calendar_id) throws Exception {
        // The array follows insertSql's column order, not the parameter order: is_import goes
        // before start_time, and remind_time before remind_type. USER_ID always comes from
        // Cache.SID and FLAG is fixed at 1.
        try {
            db = getWritableDatabase(DB_PASSWORD);
            db.execSQL(insertSql,new Object[]{title,category_id,category_name,
                    content,is_import,start_time,end_time,remind_time,remind_type,Cache.SID,calendar_id,1});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"新增日程出错："+e.getMessage());
            throw new Exception("新增日程出错："+e.getMessage());
        }finally{
            // The close runs on success and on failure. The caught exception is rethrown with a
            // message prefix, so callers see every failure.
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * 编辑日程
     * @throws Exception
     */
    public void edit(int id,String title,String category_id,String category_name,String content,String start_time,
                     String end_time,Integer is_import, String remind_type, int remind_time,String calendar_id) throws Exception {
        // Same binding order as insert, with the row ID appended last for updateSql's "where id =
        // ?".
        try {
            db = getWritableDatabase(DB_PASSWORD);
            db.execSQL(updateSql,new Object[]{title,category_id,category_name,
                    content,is_import,start_time,end_time,remind_time,remind_type,Cache.SID,calendar_id,1,id});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"编辑日程出错："+e.getMessage());
            throw new Exception("编辑日程出错："+e.getMessage());
        }finally{
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * 设置日程无效
     */
    public void invalid(int id) {
        // Unlike insert, edit and delete, a failure here is only logged and never reaches the
        // caller.
        try {
            db = getWritableDatabase(DB_PASSWORD);
            String tmpsql = "update PERSONAL_CALENDAR set FLAG = ? where ID = ?";
            db.execSQL(tmpsql,new Object[]{false,id});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"设置日程无效出错："+e.getMessage());
        }finally{
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * 根据id删除一条日程
     * @param id
     */
    public void delete(int id) throws Exception {
        try {
            db = getWritableDatabase(DB_PASSWORD);
            String tmpsql = "delete from PERSONAL_CALENDAR where ID = "+id;
            db.execSQL(tmpsql);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"删除日程出错："+e.getMessage());
            throw new Exception("删除日程出错："+e.getMessage());
        }finally{
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * Returns null if opening or querying throws, an empty map when no row has this ID, and
     * otherwise one map. FLAG and USER_ID are not copied. ID is the primary key, so moveToLast
     * sees at most one row.
     */
    public Map queryByID(int id){
        String sql = "select * from PERSONAL_CALENDAR where id = "+id;
        Map res = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase(DB_PASSWORD);
            cursor = db.rawQuery(sql, null);
            res = new HashMap();
            if (cursor.moveToLast()) {
                res.put("ID",cursor.getInt(cursor.getColumnIndex("ID")));
                res.put("CALENDAR_ID",cursor.getString(cursor.getColumnIndex("CALENDAR_ID")));
                res.put("CATEGORY_ID",cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                res.put("CATEGORY_NAME",cursor.getString(cursor.getColumnIndex("CATEGORY_NAME")));
                res.put("TITLE",cursor.getString(cursor.getColumnIndex("TITLE")));
                res.put("CONTENT",cursor.getString(cursor.getColumnIndex("CONTENT")));
                res.put("IMPORT",cursor.getInt(cursor.getColumnIndex("IMPORT")));
                res.put("START_TIME",cursor.getString(cursor.getColumnIndex("START_TIME")));
                res.put("END_TIME",cursor.getString(cursor.getColumnIndex("END_TIME")));
                res.put("REMIND_TIME",cursor.getInt(cursor.getColumnIndex("REMIND_TIME")));
                res.put("REMIND_TYPE",cursor.getString(cursor.getColumnIndex("REMIND_TYPE")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"指定ID查询日程出错："+e.getMessage());
        } finally {
            if(db != null){
                db.close();
            }
        }
        return res;
    }

    /**
     * CALENDAR_ID is not unique in the schema, so several rows can match. moveToLast keeps the
     * last one SQLite returns, and with no ORDER BY that follows SQLite's scan order.
     */
    public Map queryByID(String cId){
        String sql = "select * from PERSONAL_CALENDAR where calendar_id=?";
        Map res = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase(DB_PASSWORD);
            // String.valueOf on a null cId yields the text "null", which is what gets bound.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(cId)});
            res = new HashMap();
            if (cursor.moveToLast()) {
                res.put("ID",cursor.getInt(cursor.getColumnIndex("ID")));
                res.put("CALENDAR_ID",cursor.getString(cursor.getColumnIndex("CALENDAR_ID")));
                res.put("CATEGORY_ID",cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                res.put("CATEGORY_NAME",cursor.getString(cursor.getColumnIndex("CATEGORY_NAME")));
                res.put("TITLE",cursor.getString(cursor.getColumnIndex("TITLE")));
                res.put("CONTENT",cursor.getString(cursor.getColumnIndex("CONTENT")));
                res.put("IMPORT",cursor.getInt(cursor.getColumnIndex("IMPORT")));
                res.put("START_TIME",cursor.getString(cursor.getColumnIndex("START_TIME")));
                res.put("END_TIME",cursor.getString(cursor.getColumnIndex("END_TIME")));
                res.put("REMIND_TIME",cursor.getInt(cursor.getColumnIndex("REMIND_TIME")));
                res.put("REMIND_TYPE",cursor.getString(cursor.getColumnIndex("REMIND_TYPE")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"指定ID查询日程出错："+e.getMessage());
        } finally {
            if(db != null){
                db.close();
            }
        }
        return res;
    }

    /**
     * 根据月份查询日程信息（主要用来更新日程上是否有日程标识）
     * @param month
     * @return
     */
    public Set<String> queryByMonth(String month) {
        //目的是计算出某月有多少天
        int endDate = TimeHelper.getMaxDayByYearMonth(Integer.parseInt(month.split("-")[0]),Integer.parseInt(month.split("-")[1]));

        //控制查询范围，月初开始时间
        String start = month+"-01 23:59:59";
        //月末结束时间
        String end = month+"-"+endDate+" 00:00:00";

        //条件：{当前用户}-{日程跨越整月}-{开始或结束时间在当前年月内}
        String sql = "select * from PERSONAL_CALENDAR  where "+"USER_ID = '"+ Cache.SID+"' and (START_TIME <= '"+start+"' and END_TIME>= '"+end+"'"
                + " or START_TIME like '"+month+"%' or END_TIME like '"+month+"%' ) order by START_TIME asc";
        // The query above expects month as "yyyy-MM". For "2024-02", endDate is 29, so it matches
        // rows with START_TIME <= "2024-02-01 23:59:59" and END_TIME >= "2024-02-29 00:00:00". It
        // also matches rows whose START_TIME or END_TIME begins with "2024-02".
        List<Map> ls = new ArrayList<Map>();
        Cursor cursor = null;
        try {
            db = getReadableDatabase(DB_PASSWORD);
            cursor = db.rawQuery(sql, null);
            // Only the three fields that calcScheduleByMonth reads are copied per row.
            while (cursor.moveToNext()) {
                Map res = new HashMap();
                res.put("START_TIME",cursor.getString(cursor.getColumnIndex("START_TIME")));
                res.put("END_TIME",cursor.getString(cursor.getColumnIndex("END_TIME")));
                res.put("REMIND_TYPE",cursor.getString(cursor.getColumnIndex("REMIND_TYPE")));

                ls.add(res);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"查询指定月的日程信息出错："+e.getMessage());
        } finally {
            if(db != null){
                db.close();
            }
        }
        //计算重复日程有效日期
        return calcScheduleByMonth(month,ls);
    }

    /**
     * The date must be "yyyy-MM-dd". For "2024-03-10", start holds "2024-03-10 23:59:59" and end
     * holds "2024-03-10 00:00:00". A row therefore matches if it began by the end of that day and
     * ends on or after its first second, or if it starts on that day.
     */
    public List<Map> queryByDate(String date) {
        //控制查询范围，当天结束时间
        String start = date+" 23:59:59";
        //当天开始时间
        String end = date+" 00:00:00";

        //条件：{当前用户}-{日程跨越当天}-{开始时间在当天}
        String sql = "select * from PERSONAL_CALENDAR  where "+"USER_ID = '"+ Cache.SID+"' and (START_TIME <= '"+start+"' "
                + "and END_TIME>= '"+end+"'"
                + " or START_TIME like '"+date+"%' ) order by START_TIME asc";
        List<Map> ls = new ArrayList<Map>();
        Cursor cursor = null;
        try {
            db = getReadableDatabase(DB_PASSWORD);
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Map res = new HashMap();
                res.put("ID",cursor.getInt(cursor.getColumnIndex("ID")));
                res.put("CALENDAR_ID",cursor.getString(cursor.getColumnIndex("CALENDAR_ID")));
                res.put("TITLE",cursor.getString(cursor.getColumnIndex("TITLE")));
                res.put("CONTENT",cursor.getString(cursor.getColumnIndex("CONTENT")));
                res.put("IMPORT",cursor.getInt(cursor.getColumnIndex("IMPORT")));
                res.put("START_TIME",cursor.getString(cursor.getColumnIndex("START_TIME")));
                res.put("END_TIME",cursor.getString(cursor.getColumnIndex("END_TIME")));
                res.put("REMIND_TIME",cursor.getInt(cursor.getColumnIndex("REMIND_TIME")));
                res.put("REMIND_TYPE",cursor.getString(cursor.getColumnIndex("REMIND_TYPE")));
                // The ring icon resource is attached to every row for list display;
                // calcScheduleByDate sets it again on the rows it keeps.
                res.put("ICON",R.drawable.app_icon_ring);

                ls.add(res);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"查询指定月的日程信息出错："+e.getMessage());
        } finally {
            if(db != null){
                db.close();
            }
        }
        //计算重复日程有效日期
        return calcScheduleByDate(date,ls);
    }

    /**
     * The keyword is wrapped as "%keyword%" and bound as a parameter. It matches anywhere in TITLE
     * or CONTENT, and any % or _ it contains act as LIKE wildcards. Rows are returned once each,
     * without repeat expansion.
     */
    public List<Map> queryByKeyWord(String keyword){
        String sql = "select * from PERSONAL_CALENDAR where "+"USER_ID = ? and " +
                "( TITLE like ?  or CONTENT like ? ) ORDER BY START_TIME asc";
        String pattern = "%"+keyword+"%";
        List<Map> ls = new ArrayList<Map>();
        Cursor cursor = null;
        try {
            db = getReadableDatabase(DB_PASSWORD);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(Cache.SID), pattern, pattern});
            while (cursor.moveToNext()) {
                Map res = new HashMap();
                // Index 0 is ID, because ID is the first column in the table definition and the
                // query selects every column.
                res.put("ID",cursor.getInt(0));
                res.put("CALENDAR_ID",cursor.getString(cursor.getColumnIndex("CALENDAR_ID")));
                res.put("CATEGORY_ID",cursor.getString(cursor.getColumnIndex("CATEGORY_ID")));
                res.put("CATEGORY_NAME",cursor.getString(cursor.getColumnIndex("CATEGORY_NAME")));
                res.put("TITLE",cursor.getString(cursor.getColumnIndex("TITLE")));
                res.put("CONTENT",cursor.getString(cursor.getColumnIndex("CONTENT")));
                res.put("IMPORT",cursor.getInt(cursor.getColumnIndex("IMPORT")));
                res.put("START_TIME",cursor.getString(cursor.getColumnIndex("START_TIME")));
                res.put("END_TIME",cursor.getString(cursor.getColumnIndex("END_TIME")));
                res.put("REMIND_TIME",cursor.getInt(cursor.getColumnIndex("REMIND_TIME")));
                res.put("REMIND_TYPE",cursor.getString(cursor.getColumnIndex("REMIND_TYPE")));
                res.put("ICON", R.drawable.app_icon_ring);

                ls.add(res);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOGTAG,"查询指定关键字的日程信息："+e.getMessage());
        } finally {
            if(db != null){
                db.close();
            }
        }
        return ls;
    }

    /**
     * Server records use other key names: CONTENT fills TITLE, REMARKS fills CONTENT, and
     * TYPE_ID/TYPE_NAME fill the category. The method returns the processed CALENDAR_IDs joined by
     * commas with a trailing comma, such as "a1,b2,". A record whose statements throw is caught by
     * the inner catch, left out of that string, and the rest of the batch still commits.
     */
    public String syncSchedule(List<Map<String, String>> ls) throws Exception{
        String ids = "";
        try {
            db = getWritableDatabase(DB_PASSWORD);
            db.beginTransaction();
            for (Map<String, String> m : ls) {
                try {
                    String calendar_id = m.get("CALENDAR_ID");
                    String state = m.get("STATE");

                    // STATE "2" removes every row carrying this CALENDAR_ID, whichever user wrote
                    // it.
                    if(state != null && state.equals("2"))
                    {
                        String sqlDel = "delete from PERSONAL_CALENDAR where CALENDAR_ID = ?";
                        db.execSQL(sqlDel,new Object[]{calendar_id});
                    }
                    else
                    {
                        String title = m.get("CONTENT");
                        String category_id = m.get("TYPE_ID");
                        String category_name = m.get("TYPE_NAME");
                        String content = m.get("REMARKS");
                        String start_time = m.get("STARTTIME");
                        String end_time = m.get("ENDTIME");
                        // A missing REMIND_STATUS becomes "", which the calc methods treat as
                        // non-repeating. A null here would make remindType.equals throw there.
                        String remind_type = m.get("REMIND_STATUS")==null?"":m.get("REMIND_STATUS");
                        int is_import = 0;
                        // A blank IMPORT defaults to 0. Non-numeric text throws
                        // NumberFormatException, and the inner catch then skips the whole record.
                        if(StringHelper.isNotBlank(m.get("IMPORT"))) {
                            is_import = Integer.parseInt(m.get("IMPORT"));
                        }
                        int remind_time = 0;
                        // REMIND_TIME is checked only for null, so an empty string throws in
                        // parseInt and the record is skipped.
                        if(m.get("REMIND_TIME") != null) {
                            remind_time = Integer.parseInt(m.get("REMIND_TIME"));
                        }
                        // isExist runs on this same transaction handle, so it sees rows written
                        // earlier in the batch. A CALENDAR_ID repeated in the list is inserted
                        // once and then updated.
                        if(isExist(calendar_id,db)){
                            String sqlUpd = "update PERSONAL_CALENDAR set TITLE = ?,CATEGORY_ID = ?,CATEGORY_NAME = ?,CONTENT = ?,"
                                    + "IMPORT = ?,START_TIME = ?,END_TIME = ? ,REMIND_TIME = ?,REMIND_TYPE = ?, USER_ID = ?,FLAG = ? where CALENDAR_ID = ?";
                            // Every row with this CALENDAR_ID is overwritten, including USER_ID,
                            // which becomes the current Cache.SID, and FLAG is reset to 1.
                            db.execSQL(sqlUpd,new Object[]{title,category_id,category_name,
                                    content,is_import,start_time,end_time,remind_time,remind_type,Cache.SID,1,calendar_id});
                        }else{
                            String sqlAdd = "insert into PERSONAL_CALENDAR (TITLE,CATEGORY_ID,CATEGORY_NAME,CONTENT,IMPORT,START_TIME,END_TIME,REMIND_TIME,REMIND_TYPE,USER_ID,CALENDAR_ID,FLAG) values"
                                    + " (?,?,?,?,?,?,?,?,?,?,?,?)";
                            db.execSQL(sqlAdd,new Object[]{title,category_id,category_name,
                                    content,is_import,start_time,end_time,remind_time,remind_type,Cache.SID,calendar_id,1});
                        }
                    }
                    // Reached only when the record's statements did not throw, so failed records
                    // never appear in the returned ids.
                    ids+=calendar_id+",";
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // setTransactionSuccessful marks the batch to commit, and endTransaction then commits
            // it. Records skipped by the inner catch do not roll back the others.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db != null){
                db.close();
            }
        }
        return ids;
    }

    /**
     * 当前用户是否需要同步所有日程，已存在该用户的日程时返回"1"，否则返回"0"
     * @return
     */
    public String syncAll(){
        Cursor cursor = null;
        // Counts every row of the current user regardless of FLAG.
        String sql="select count(ID) from PERSONAL_CALENDAR where "+"USER_ID  = '"+ Cache.SID+"'";
        int count = 0;
        try {
            db = getReadableDatabase(DB_PASSWORD);
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToLast()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            // Returning from inside try still runs the finally block, so the database is closed on
            // this path too.
            if(count > 0){
                return "1";
            }
        } catch (Exception e) {
            Log.d(LOGTAG,"判断是否需要同步所有日程出错："+e.getMessage());
        }finally{
            db.close();
        }
        return "0";
    }

    /**
     * Does not close the handle, because it belongs to the caller's open transaction. Any error is
     * logged and reported as false, which sends syncSchedule down the insert path.
     */
    private boolean isExist(String calendar_id, SQLiteDatabase db) {
        boolean exists = false;
        String sql="select count(ID) from PERSONAL_CALENDAR where "+"CALENDAR_ID  = ?";
        Cursor cursor = null;
        int count = 0;
        try {

            cursor = db.rawQuery(sql, new String[]{String.valueOf(calendar_id)});
            if (cursor.moveToLast()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            if(count > 0){
                exists = true;
            }
        } catch (Exception e) {
            Log.d(LOGTAG,"判断日程是否已存在出错："+e.getMessage());
        }

        return exists;
    }


    /**
     * 计算每月重复日程的有效日期
     * @return
     */
    public Set<String> calcScheduleByMonth(String month,List<Map> source) {
        // The result is a set of "yyyy-MM-dd" strings, so several schedules falling on the same
        // day produce one entry.
        Set<String> set = new HashSet<String>();
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
        try{

            for (Map m : source) {
                //记录添加的步长
                int step = 0;
                //1每周、2每月、0每天、""不重复
                String remindType = (String) m.get("REMIND_TYPE");
                String startTime = (String) m.get("START_TIME");
                String endTime = (String) m.get("END_TIME");

                // Only the date part of each time is used, so repeats are counted by calendar day
                // and the hours are ignored.
                Date startDate = TimeHelper.convertToDate(startTime.substring(0,10));
                Date endDate = TimeHelper.convertToDate(endTime.substring(0,10));
                // The window always runs from day 01 to day 31 of the requested month as text,
                // whatever the month's length. Stepped dates are kept only inside it.
                Date tmps = TimeHelper.convertToDate(month.substring(0,7)+"-01");
                Date tmpe = TimeHelper.convertToDate(month.substring(0,7)+"-31");

                // A non-repeating row marks only its start day, and only when that start falls in
                // the requested month.
                if(remindType.equals("")){
                    //不重复
                    if(startTime.substring(0,7).equals(month)){
                        set.add(startTime.substring(0,10));
                    }
                }
                else if(remindType.equals("2")){
                    //每月
                    //结束月份为当前月时，开始日晚于结束日则跳过
                    if(month.equals((endTime.substring(0,7)))){
                        // When the repeat ends in the requested month, tmps and tmpe are reused to
                        // compare the start's day with the end's day in this month. For example, a
                        // start of 2024-01-20 and an end of 2024-03-10 with month 2024-03 compare
                        // 03-20 with 03-10 and mark nothing. Monthly rows keep step 0, so the
                        // changed bounds reach no later check.
                        tmps = TimeHelper.convertToDate(month+"-"+startTime.substring(8,10));
                        tmpe = TimeHelper.convertToDate(month+"-"+endTime.substring(8,10));
                        if(tmps.after(tmpe)){
                            continue;
                        }
                    }
                    // Monthly repeats keep the start time's day of month, so a start of
                    // 2024-01-15 09:00:00 with month 2024-03 gives 2024-03-15, the same
                    // yyyy-MM-dd form as the strings from the stepping loop below.
                    set.add(month+startTime.substring(7,10));
                }else if(remindType.equals("0")){
                    //每天
                    step = 1;
                }
                else if(remindType.equals("1")){
                    //每周
                    step = 7;
                }
                // Walks from the start date in step-day jumps up to the end date inclusive,
                // marking each date inside the month window. Example: a weekly row from 2024-02-26
                // to 2024-03-20 with month 2024-03 skips 02-26 and marks 03-04, 03-11 and 03-18.
                // Then 03-25 ends the loop. The number of iterations grows with the length of the
                // whole span, not the month.
                if(step > 0){
                    while(startDate.before(endDate) || startDate.equals(endDate)){
                        if((startDate.after(tmps) || startDate.equals(tmps))
                                && (startDate.before(endDate) || startDate.equals(endDate))
                                && (startDate.before(tmpe) || startDate.equals(tmpe))){
                            String sd = formatter.format(startDate);
                            set.add(sd);
                        }

                        // addDay goes through Calendar, so jumps cross month and year boundaries
                        // correctly.
                        startDate = addDay(startDate,step);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.d(LOGTAG,"计算重复日程出错："+e.getMessage());
        }
        return set;
    }

    /**
     * 计算一个周期内重复日程的有效日期
     * @param date
     * @param source
     * @return
     */
    public List<Map> calcScheduleByDate(String date,List<Map> source) {
        // The returned maps are the same objects as in source, with STARTTIME and ICON added, not
        // copies.
        List<Map> list = new ArrayList<Map>();
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
        try{

            for (Map m : source) {
                //记录添加的步长
                int step = 0;
                //1每周、2每月、0每天、""不重复
                String remindType = (String) m.get("REMIND_TYPE");
                String startTime = (String) m.get("START_TIME");
                String endTime = (String) m.get("END_TIME");

                Date startDate = TimeHelper.convertToDate(startTime.substring(0,10));
                Date endDate = TimeHelper.convertToDate(endTime.substring(0,10));
                // The same day-01 to day-31 window as in calcScheduleByMonth, taken from the
                // date's year and month.
                Date tmps = TimeHelper.convertToDate(date.substring(0,7)+"-01");
                Date tmpe = TimeHelper.convertToDate(date.substring(0,7)+"-31");

                // A non-repeating row is kept only if it starts on the date. A row that
                // queryByDate selected because it spans the date from an earlier start is dropped
                // here.
                if(remindType.equals("")){
                    //不重复
                    if(startTime.substring(0,10).equals(date)){
                        m.put("STARTTIME", startTime);//数据重新赋值
                        m.put("ICON", R.drawable.app_icon_ring);
                        list.add(m);
                    }
                }
                else if(remindType.equals("2")){
                    //每月
                    if(date.substring(8, 10).equals(startTime.substring(8, 10))){
                        //如果在每月这一天
                        m.put("STARTTIME", startTime);
                        // Monthly rows match on the two day-of-month digits alone, without
                        // checking the end date. A start of "2024-01-15 ..." therefore matches any
                        // date ending in "-15".
                        m.put("ICON", R.drawable.app_icon_ring);
                        list.add(m);
                    }
                }else if(remindType.equals("0")){
                    //每天
                    step = 1;
                }
                else if(remindType.equals("1")){
                    //每周
                    step = 7;
                }
                // The break keeps each row at most once. Example: a daily row from 2024-03-08 to
                // 2024-03-12 with date 2024-03-10 checks 03-08 and 03-09, matches 03-10, adds the
                // row and stops.
                if(step > 0){
                    while(startDate.before(endDate) || startDate.equals(endDate)){
                        if((startDate.after(tmps) || startDate.equals(tmps))
                                && (startDate.before(endDate) || startDate.equals(endDate))
                                && (startDate.before(tmpe) || startDate.equals(tmpe))){
                            String sd = formatter.format(startDate);
                            if(sd.equals(date)){
                                // STARTTIME keeps the row's original start time, not the
                                // occurrence date that matched.
                                m.put("STARTTIME", startTime);//数据重新赋值
                                m.put("ICON", R.drawable.app_icon_ring);
                                list.add(m);
                                break;
                            }
                        }

                        startDate = addDay(startDate,step);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.d(LOGTAG,"计算重复日程出错："+e.getMessage());
        }
        return list;
    }

    /**
     * 在指定日期上增加若干天
     * @param source
     * @param day
     * @return
     */
    private Date addDay(Date source,int day){
        // Calendar.getInstance uses the default time zone and locale. Adding 7 days to 2024-01-29
        // gives 2024-02-05 because the month rolls over.
        Calendar c = Calendar.getInstance();
        c.setTime(source);
        c.add(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }
}

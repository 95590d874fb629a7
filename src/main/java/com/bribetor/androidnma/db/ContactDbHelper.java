/*
 * Keeps a local, SQLCipher-encrypted copy of an organization directory: units, their departments
 * and members, groups and group members, plus one sync-record table. Every instance shares the
 * static mDatabase handle. The constructor only stores the Context, so a ContactDbHelper must be
 * built and open() called before any query, including the static getImageUrl and getExize. The
 * asy* methods replace table contents from lists of maps keyed by upper-case field names. The
 * query methods return cursors whose columns are renamed to id, name, code, size and type, and the
 * caller then owns and closes them. The department hierarchy lives in dept_code prefixes, which
 * the queries match with LIKE patterns.
 */
package com.bribetor.androidnma.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bribetor.androidnma.domain.Contact;
import com.bribetor.util.Cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * All state is held in static fields, so every instance of this class reads and writes the same
 * database handle and the same Context.
 */
public class ContactDbHelper {
	/**
	 * Only open() reads this, and only while mDbHelper is still null. Building a later instance
	 * replaces the Context but does not reopen the database.
	 */
	private static Context mContext;
	public static ContactDbHelper dbHelperNew;
	/**
	 * Stays null until open() runs; every query method dereferences it directly. Once close() has
	 * run, the handle stays closed, because open() creates a new one only while mDbHelper is null.
	 */
	public static SQLiteDatabase mDatabase;
	/**
	 * Non-null after the first open(); it acts as the "already opened" flag for open().
	 */
	public static DBHelper mDbHelper;
	// 名称
	private static final String DB_NAME = "nma.db";
	// 版本
	private static final int DB_VERSION = 8;
	// 到本地的单位信息表
	private static final String DB_UNIT = "unit_all";
	// 到本地单位的部门信息表
	private static final String DB_UNIT_DEPT_ORG = "unit_dept_org";
	// 到本地单位部门的人员信息表
	private static final String DB_UNIT_DEPT_USER = "unit_dept_user";
	// 到本地部门群组的群组信息表
	private static final String DB_UNIT_GROUP_ORG = "unit_group_org";
	// 到本地部门分组的分组人员信息
	private static final String DB_UNIT_GROUP_USER = "unit_group_user";
	// 本地通讯录更新记录
	private static final String DB_CONTACT_ASY_RECORD = "contact_asy_recond";
	// 到本地的单位信息表原始表
	private static final String DB_UNIT_CREATE = "CREATE TABLE [unit_all] ("
			+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[par_id] VARCHAR(32), " + "[org_id] VARCHAR(32) NOT NULL, "
			+ "[org_code] VARCHAR(32) NOT NULL, " + "[org_name] VARCHAR(64) NOT NULL, "
			+ "[org_type] VARCHAR(8) NOT NULL, " + "[time_stamp] VARCHAR(32))";
	// 到本地单位部门信息表原始表
	private static final String DB_UNIT_DEPT_ORG_CREATE = "CREATE TABLE [unit_dept_org] ("
			+ "[_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[dept_id] VARCHAR(32) NOT NULL, " + "[par_dept_id] VARCHAR(32) NOT NULL,"
			+ "[dept_name] VARCHAR(64)," + "[dept_code] VARCHAR(32),"
			+ "[org_id] VARCHAR(32))";
	// 本地部门人员信息表原始表
	private static final String DB_UNIT_DEPT_USER_CREATE = "CREATE TABLE [unit_dept_user]("
			+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[user_id] VARCHAR(32) NOT NULL, " 
			+ "[org_id] VARCHAR(32), "
			+ "[user_name] VARCHAR(32)  NOT NULL, "
			+ "[user_img] VARCHAR(256), " 
			+ "[user_phone] VARCHAR(32) NOT NULL, " 
			+ "[office_tel] VARCHAR(32), "
			+ "[home_tel] VARCHAR(32), " 
			+ "[user_email] VARCHAR(32), " 
			+ "[name_first_spell] VARCHAR(32), "
			+ "[name_all_spell] VARCHAR(32), " 
			+ "[dept_name] VARCHAR(128), "
			+ "[dept_code] VARCHAR(512), " 
			+ "[weibo] VARCHAR(64), " 
			+ "[weixin] VARCHAR(64),"
			+ "[SHORT_NUM] VARCHAR(12),"//短号
			+ "[other_num] VARCHAR(32), "//其它号码
			+ "[group_names] VARCHAR(1024), " 
			+ "[post_names] VARCHAR(512))";
	// 本地部门群组信息原始表
	private static final String DB_UNIT_GROUP_ORG_CREATE = "CREATE TABLE [unit_group_org]("
			+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[org_id] VARCHAR(32) NOT NULL, " + "[group_id] VARCHAR(32) NOT NULL, "
			+ "[group_name] VARCHAR(32) NOT NULL,"
			+ "[group_type] VARCHAR(32) NOT NULL,"
			+ "[group_size] VARCHAR(32))";
	// 本地部门群组人员信息表原始表
	private static final String DB_UNIT_GROUP_USER_CREATE = "CREATE TABLE [unit_group_user] ("
			+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "[org_id] VARCHAR(32) NOT NULL, " + "[user_id] VARCHAR(32) NOT NULL, "
			+ "[user_name] VARCHAR(32) NOT NULL," + "[user_phone] VARCHAR(32)NOT NULL,"
			+ "[office_tel] VARCHAR(32)," + "[home_tel] VARCHAR(32), "
			+ "[email] VARCHAR(32), " + "[name_first_spell] VARCHAR(32), "
			+ "[name_all_spell] VARCHAR(32), " + "[group_name] VARCHAR(128), "
			+ "[group_id] VARCHAR(512), " + "[weibo] VARCHAR(64),"
			+ "[weixin] VARCHAR(64), " 
			+ "[SHORT_NUM] VARCHAR(12))";//短号
	// 本地更新日志通讯录记录原始表
	private static final String DB_CONTACT_ASY_RECORD_CREATE = "CREATE TABLE [contact_asy_recond] ("
			+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "[org_id] VARCHAR(32), "
			+ "[user_name] VARCHAR(32),"
			+ "[asy_date] VARCHAR(32),"
			+ "[asy_version] VARCHAR(32)," 
			+ "[is_success] VARCHAR(32))";

	/**
	 * 类型构造器
	 * 
	 * @param context
	 */
	public ContactDbHelper(Context context) {
		// Only records the Context; nothing is opened here, so open() must still be called before
		// the first query.
		mContext = context;
	}

	/**
	 * Lazily creates the helper and the writable database once. A second call returns the existing
	 * helper without touching mDatabase.
	 */
	public static DBHelper open(){
		if(mDbHelper==null){
			mDbHelper = new DBHelper(mContext);
			// Opening with the passphrase also runs DBHelper.onCreate on a new file, or onUpgrade
			// when the stored version differs from DB_VERSION.
			mDatabase = mDbHelper.getWritableDatabase("<DB_PASSWORD>");
		}
		return mDbHelper;
	}
	/**
	 * 关闭数据库
	 */
	public void close() {
		// The isOpen check means that calling close() twice, or before open(), does nothing.
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	// 判断数据库是否打开
	public boolean bIfDBOpen() {
		// Reports false both before open() has ever run and after close().
		if (mDatabase != null) {
			return mDatabase.isOpen();
		}
		return false;
	}

	// 在数据库中增删改数据
	public void operateData(String sql) {
		// Runs any statement text as given. An SQLException is only logged, so the caller cannot
		// tell success from failure, while other exception types still propagate.
		try {
			mDatabase.execSQL(sql);
		} catch (net.sqlcipher.SQLException e) {
			Log.e("nma_log", e.getMessage());
		}
	}

	/**
	 * 获取所有所需类型单位ID
	 * 
	 * @param type
	 * @return
	 */
	public Cursor getDataFromUnitAll(String type) {
		// The value "-1" means all unit types. Any other value is bound to org_type; for example,
		// "3" runs "select * from unit_all where org_type=?" with ["3"]. type must not be null,
		// because equals is called on it.
		String sql = "select * from " + DB_UNIT;
		String[] args = null;
		if (!type.equals("-1")) {
			sql += " where org_type=?";
			args = new String[] { type };
		}
		return ContactDbHelper.mDatabase.rawQuery(sql, args);
	}
	
	/**
	 * 获取所有所需类型单位ID
	 * 
	 * @param parId
	 * @return
	 */
	public Cursor getAccountUnit(String parId) {
		String res = "";
		String sql = "select org_id from " + DB_UNIT+" where org_type='2' and par_id=?";
		// Returns the org_id of type-2 units whose par_id equals parId. String.valueOf turns a
		// null parId into the text "null".
		Cursor cursor = ContactDbHelper.mDatabase.rawQuery(sql, new String[] { String.valueOf(parId) });
		res += "2";
		return cursor;
	}

	/**
	 * @return 判断单位中是否含有类型为2的单位
	 */
	public String getUnitTypeFromUnitAll() {
		// The result is a string flag: "2" when at least one type-2 unit exists, otherwise "".
		String res = "";
		String sql = "select _id from " + DB_UNIT+" where org_type='2'";
		Cursor cursor = ContactDbHelper.mDatabase.rawQuery(sql, null);
		if (cursor.getCount()>0) {
			res += "2";
		}
		cursor.close();
		return res;
	}

	/**
	 * 更新同步时间戳
	 * 
	 * @param org_id
	 * @param stamp
	 */
	public void updateTimeStampInUnitAll(String org_id, String stamp) {
		// Changes every unit_all row with this org_id. asyUnitAll later carries over only the
		// exact value "true" when it rebuilds the table.
		String sql = "update " + DB_UNIT + " set time_stamp=? where org_id=?";
		mDatabase.execSQL(sql, new Object[] { String.valueOf(stamp), String.valueOf(org_id) });
	}

	/**
	 * 根据机构id和机构类型，得到该单位
	 * 
	 * @param org_id
	 * @param org_type
	 * @return
	 */
	public Cursor getUnitByOrgId(String org_id,int org_type) {
		// org_type is pasted in as a quoted literal because the column is declared VARCHAR. An int
		// 3 becomes '3', which is compared as text.
		String sql = "select * from " + DB_UNIT + " where org_id=? and org_type='"+org_type+"'";
		return mDatabase.rawQuery(sql, new String[] { String.valueOf(org_id) });
	}

	/**
	 * 根据机构类型，得到该单位
	 * 
	 * @param org_type
	 * @return
	 */
	public Cursor getUnitByOrgType(int org_type) {
		// Same quoted-literal form as getUnitByOrgId, without the org_id filter.
		String sql = "select * from " + DB_UNIT + " where  org_type='"+org_type+"'";
		return mDatabase.rawQuery(sql, null);
	}

	/**
	 * 查询organ表
	 * 
	 * @return
	 * 
	 */
	public Cursor getUnitAllID() {
		// The column has TEXT affinity, so SQLite compares it with the literal 2 as the text '2'.
		// The result is every unit whose type is not 2.
		String sql = "select * from " + DB_UNIT + " where  org_type !=2 ";
		return mDatabase.rawQuery(sql, null);
	}

	/**
	 * 查询organ表
	 * 
	 * @return
	 * 
	 */
	public Cursor getAccountUnitID() {
		// '==' is SQLite equality; this returns only type-3 units.
		String sql = "select * from " + DB_UNIT + " where  org_type ==3";
		return mDatabase.rawQuery(sql, null);
	}

	/**
	 * 获取organ表中某个单位的同步时间戳
	 * 
	 * @return
	 * 
	 */
	public String ifNeedSync(String org_id) {
		// Returns the time_stamp of the first matching row, or "" when org_id is not found. Rows
		// written by asyUnitAll hold either "true" or "".
		String res = "";
		String sql = "select time_stamp from " + DB_UNIT + "  where org_id=?";
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { org_id });
		if (cursor.moveToNext()) {
			res = cursor.getString(cursor.getColumnIndex("time_stamp"));
		}
		cursor.close();
		return res;
	}

	/**
	 * 根据组织id得到单位类型
	 * 
	 * @return
	 */
	public int getOrgType(String org_id) {
		// getInt parses the stored text type. 0 means no unit with this org_id exists.
		int res = 0;
		String sql = "select org_type from " + DB_UNIT + "  where org_id=?";
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { org_id });
		if (cursor.moveToNext()) {
			res = cursor.getInt(cursor.getColumnIndex("org_type"));
		}
		cursor.close();
		return res;
	}

	/**
	 * 根据组织id得到单位类型
	 * 
	 * @return
	 */
	public int getOrgTypeHasPID(String org_id) {
		// Also requires a non-empty par_id, so top-level units, and rows whose par_id is NULL,
		// give 0. queryDataByOrgId relies on this to re-classify type-2 units.
		int res = 0;
		String sql = "select org_type from " + DB_UNIT + "  where org_id=? and par_id !=''  ";
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { org_id });
		if (cursor.moveToNext()) {
			res = cursor.getInt(cursor.getColumnIndex("org_type"));
		}
		cursor.close();
		return res;
	}

	
	/**
	 * 判断中是否有组织架构
	 * 
	 * @return
	 * 
	 */
	public boolean bIfHasDeptAndPersonByOrgId(String org_id) {
		// Both cursors run the identical query on unit_dept_org. The result is true exactly when
		// that table has at least one row for org_id; unit_dept_user is not read. Any exception
		// yields false.
		boolean bIfSuccess = false;
		try {
			String sql = "select _id from "
					+ DB_UNIT_DEPT_ORG + " where org_id=?";
			Cursor cursor1 = mDatabase.rawQuery(sql, new String[] { org_id });
			Cursor cursor2 = mDatabase.rawQuery(sql, new String[] { org_id });
			if (cursor1.getCount() > 0 && cursor2.getCount() > 0) {
				bIfSuccess = true;
			}
			cursor1.close();
			cursor2.close();
		} catch (Exception e) {
			e.printStackTrace();
			bIfSuccess = false;
		}

		return bIfSuccess;
	}

	/**
	 * Builds one list from two unioned selects. The first gives child departments as type "2",
	 * with a size that counts, once per user_id, the members whose dept_code matches the same
	 * pattern. The second gives members sitting exactly at par_code as type "1". Union column
	 * names come from the first select, so for member rows "name" is user_name, "code" is user_img
	 * and "size" is user_phone.
	 */
	public List<Map<String, String>> getSonDeptsByParCode(String org_id, String par_code) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String sql = "select d.dept_id as id, d.dept_name as name, d.dept_code as code, "
				+ "(select count(_id) from " + DB_UNIT_DEPT_USER
				+ " where _id in (select _id from " + DB_UNIT_DEPT_USER + " where org_id=? and dept_code like ? group by user_id)) "
				+ "as size,d.org_id as org_id, d.dept_code as dept_code, 2 as type,"+" 'o' as other_num "
				+ " from "
				+ DB_UNIT_DEPT_ORG
				+ " d where d.org_id=? and d.dept_code like ? union all select du.user_id, du.user_name, "
				+ "du.user_img, du.user_phone, du.org_id, du.dept_code, 1 , du.other_num from " + DB_UNIT_DEPT_USER
				+ " du where du.org_id=? and du.dept_code=? ";
		// '_' matches exactly one character, so par_code + "___" reaches one level down. For
		// example, "001" matches "001002" but not "001002003". A 32-character par_code is treated
		// as the unit root and becomes "___", which matches the top-level three-character codes.
		// The six arguments follow the ? order: org_id and pattern for the size subquery, org_id
		// and pattern for departments, then org_id and exact par_code for members.
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { org_id, par_code.length() == 32 ? "___"
				: par_code + "___",org_id, par_code.length() == 32 ? "___" : par_code + "___", org_id , par_code });
		// Each row becomes a map of strings; the type column tells department rows ("2") apart
		// from person rows ("1").
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("code", cursor.getString(cursor.getColumnIndex("code")));
			map.put("size", cursor.getString(cursor.getColumnIndex("size")));
			map.put("org_id", cursor.getString(cursor.getColumnIndex("org_id")));
			map.put("dept_code", cursor.getString(cursor.getColumnIndex("dept_code")));
			map.put("type", cursor.getString(cursor.getColumnIndex("type")));
			map.put("other_num", cursor.getString(cursor.getColumnIndex("other_num")));
			
			list.add(map);
		}
		cursor.close();
		return list;
	}

	/*
	 * 右组织，部门名称，部门的父id，部门的code，返回部门下的树形结果（部门，人） （orgid,code,deptid,name，orgType）
	 */
	public Cursor queryDataByOrgId(String orgId,String subUnitCode, String parentDeptId, String subUniname, int orgType) {
		// Returns a tree level as one cursor. Type 4 rows are child units, listed only when
		// orgType is 3. A type 3 row is a synthetic "all members" header. Type 2 rows are
		// departments whose par_dept_id is parentDeptId. Type 1 rows are members whose dept_code
		// equals subUnitCode. Any failure returns null.
		Cursor cursor = null;
		try {
			// A type-2 unit is looked up again with getOrgTypeHasPID. If it has a parent it stays
			// 2 and takes the else branch; otherwise it becomes 0, or its stored type, and takes
			// the tree branch.
			if (orgType == 2) {
				orgType = getOrgTypeHasPID(orgId);
			}

			String sql = "";
			List<String> args = new ArrayList<String>();
			if (orgType != 2){
				if (orgType == 3) {
					sql = "select _id, org_id as id, org_name as name, org_code as code, 'x' as size, "
							+ "org_id as org_id, org_code as dept_code, 4 as type, '3' ,'unit' as dept_name from "
							+ DB_UNIT + " where par_id=? and org_type='3' union all ";
					args.add(String.valueOf(orgId));
				} 
				// The header row's size counts distinct user_ids whose dept_code starts with
				// subUnitCode. Each department row's size instead counts distinct users whose
				// dept_code starts with that department's own code, via d.dept_code||'%'.
				sql += "select '0' as _id, ? as id, ? as name, ? as code, (select count(_id) from "
						+ DB_UNIT_DEPT_USER + " where _id in (select _id from " + DB_UNIT_DEPT_USER + " where org_id=? and dept_code like ? group by user_id)) as size, ? as org_id, ? as dept_code,  3 as type "
						+ ", 'o' as other_num , 'dept' as dept_name "
						+ " union all select _id, d.dept_id as id, d.dept_name as name, d.dept_code as code, (select count(distinct duu.user_id) from "
						+ DB_UNIT_DEPT_USER
						+ " duu where duu.org_id=?"
						+ " and duu.dept_code like d.dept_code||'%') as size, "
						+ "d.org_id, d.dept_code, 2 as type , 'o' as other_num , d.dept_name as dept_name from "
						+ DB_UNIT_DEPT_ORG + " d where d.org_id=?"
						+ " and d.par_dept_id=?"
						+ " union all select _id, du.user_id, du.user_name, du.user_img, du.user_phone,"
						+ " du.org_id, du.dept_code, 1 , du.other_num ,du.dept_name from " + DB_UNIT_DEPT_USER
						+ " du where du.org_id=? and du.dept_code=?";
				// Arguments must follow the exact ? order: header id, name, code, subquery org_id,
				// subquery prefix, header org_id, header dept_code, department-count org_id,
				// department org_id, par_dept_id, member org_id, member dept_code. With orgType 3,
				// the par_id bound above comes first.
				args.add(String.valueOf(parentDeptId));
				args.add(subUniname + "所有人员");
				// The header code is subUnitCode, or orgId when subUnitCode is empty, followed by
				// "a". An empty subUnitCode with orgId "X1" gives "X1a".
				args.add((!TextUtils.isEmpty(subUnitCode) ? subUnitCode : orgId) + "a");
				args.add(String.valueOf(orgId));
				args.add(subUnitCode + "%");
				args.add(String.valueOf(orgId));
				args.add(String.valueOf(subUnitCode));
				args.add(String.valueOf(orgId));
				args.add(String.valueOf(orgId));
				args.add(String.valueOf(parentDeptId));
				args.add(String.valueOf(orgId));
				args.add(String.valueOf(subUnitCode));
			}else{
				// Used for a type-2 unit that has a parent: only its type-3 child units are
				// listed, as type 4 rows.
				sql = "select _id, org_id as id, org_name as name, org_code as code, 'x' as size, org_id as org_id, "
						+ "org_code as dept_code, 4 as type, '3', 'unit' as dept_name from "+DB_UNIT+" where par_id=? and org_type='3'";
				args.add(String.valueOf(orgId));
			}
			cursor = mDatabase.rawQuery(sql, args.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	/**
	 * "2" lists type-2 units as type 4 rows and "3" lists type-3 units as type 5 rows, with id
	 * taken from par_id. Any other value returns null, as does any exception. Here type comes
	 * before dept_code, so callers must read columns by name.
	 */
	public Cursor getOtherUnitData(String unitType){
		Cursor cursor = null;
		try {
			String sql = "";
			if (unitType.equals("2")) {
				// 此单位下的单位列表
				sql = "select _id, par_id as id, org_name as name, org_code as code, 'x' as size, org_id as org_id, "
						+ "4 as type, org_code as dept_code from " + DB_UNIT
						+ " where org_type='2'";
				cursor = mDatabase.rawQuery(sql, null);
				if (cursor == null || cursor.getCount() <= 0) {
					cursor = mDatabase.rawQuery(sql + " and par_id=?",
							new String[] { String.valueOf(Cache.ORG_ID) });
				}
			} else if (unitType.equals("3")) {
				// 此单位下的机构列表
				sql = "select _id, par_id as id, org_name as name, org_code as code, 'x' as size, org_id as org_id, "
						+ "5 as type, org_code as dept_code from " + DB_UNIT
						+ " where org_type='3'";
				cursor = mDatabase.rawQuery(sql, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}
	
	/*
	 * 根据部门名称，部门的父code，返回部门下的叶级列表（人）
	 */
	public Cursor queryDeptPerson(String org_id, String par_code) {
		// Lists everyone whose dept_code starts with par_code, including all sub-departments. The
		// inner group by keeps one _id per user_id, so a person filed under several matching
		// departments appears once. code carries user_img and size carries user_phone.
		Cursor cursor = null;
		try {
			String sql = "select _id, user_id as id, user_name as name, user_img as code, user_phone as size,"
					+ " org_id, dept_code, 1 as type , other_num ,dept_name from "
					+ DB_UNIT_DEPT_USER
					+ " where _id in (select _id from "
					+ DB_UNIT_DEPT_USER
					+ " where org_id=? and dept_code like ? group by user_id)";
			cursor = mDatabase.rawQuery(sql, new String[] { org_id, par_code + "%" });
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	//通过关键字查询
	public Cursor queryPersonByKey(String orgid,String key) {
		// Every field uses "%key%" except group_names, which must contain Cache.SID, a hyphen,
		// then the key. Grouping by user_id merges a person's department rows, and GROUP_CONCAT
		// joins their dept_name values with commas. For example, key "li" binds "%li%" six times.
		// Errors leave the cursor null.
		Cursor cursor = null;
		try {
		String like = "%" + key + "%";
		String sql = "";
		sql = "select _id, du.user_id as id, du.user_name as name, du.user_img as code, du.user_phone as size, "
				+ "du.org_id as org_id, du.dept_code, 1 as type "
				+ ", du.other_num, GROUP_CONCAT(du.dept_name)"+" as dept_name " 
				+ " from " + DB_UNIT_DEPT_USER + " du where du.org_id=?"
				+ " and (du.user_name like ?"
				+ " or du.name_first_spell like ?"
				+ " or du.name_all_spell like ?"
				+ " or du.user_phone like ?"
				+ " or (du.group_names like ?)" 
				+ " or du.post_names like ? or du.short_num like ?) group by du.user_id";
		cursor = mDatabase.rawQuery(sql, new String[] { String.valueOf(orgid), like, like, like, like,
				"%" + Cache.SID + "-" + key + "%", like, like });
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		return cursor;
	}


	/**
	 * Returns every row for the user, one per department they are filed under.
	 */
	public Cursor queryPersonByUserId(String key) {
		Cursor cursor = null;
		try {
		String sql = "select du.* from "+ DB_UNIT_DEPT_USER
				+ " du where du.user_id=?";
		cursor = mDatabase.rawQuery(sql, new String[] {key});
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		return cursor;
	}

	/**
	 * key is spliced into the IN list as is, so it must already be SQL list syntax, for example
	 * 'u1','u2' with quotes for text IDs.
	 */
	public Cursor queryPersonsByUserIds(String key) {
		Cursor cursor = null;
		try {
		String sql = "select du.* from "+ DB_UNIT_DEPT_USER
				+ " du where du.user_id in ("+key+")";
		cursor = mDatabase.rawQuery(sql, null);
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		return cursor;
	}


	/**
	 * deptId is bound to org_id in both places, so the result covers a whole unit. Rows are
	 * grouped per user_id, dept_name is concatenated and rows are sorted by name_first_spell. An
	 * empty searchkey lists everyone; a null searchkey throws inside the try and returns null.
	 */
	public Cursor queryUserDataByOrgId(String deptId,String searchkey){
		Cursor cursor = null;
		try{
			if(!searchkey.equals("")){
				String like = "%" + searchkey + "%";
				String sql = "select du.user_id as id, du.user_name as name, du.user_img as code, du.user_phone as size, du.name_first_spell as sortkey, du.other_num"
	                    + " ,GROUP_CONCAT(du.dept_name)"+" as dept_name ,"+"1 as type from "+ DB_UNIT_DEPT_USER + " du where du.org_id=?"
						+ " and _id in (select _id from " + DB_UNIT_DEPT_USER + " where org_id=?)" 
						+ " and ( du.user_name like ?"
						+ "  or du.name_first_spell like ?"
						+ " or du.name_all_spell  like ?"
						+ "  or du.user_phone  like ?"
						+ "  or du.short_num  like ?)"
						+"group by user_id  ORDER BY sortkey ASC";
				cursor = mDatabase.rawQuery(sql, new String[]{deptId, deptId, like, like, like, like, like});
			}else{
				String sql = "select du.user_id as id, du.user_name as name, du.user_img as code, du.user_phone as size, du.name_first_spell as sortkey, du.other_num"
	                         + ",GROUP_CONCAT(du.dept_name)"+" as dept_name ," + "1 as type from " + DB_UNIT_DEPT_USER + " du where du.org_id=? "
						+ "and _id in (select _id from " + DB_UNIT_DEPT_USER + " where org_id=?) group by user_id  ORDER BY sortkey ASC";
				cursor = mDatabase.rawQuery(sql, new String[]{deptId, deptId});
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
			}
		return cursor;
	}


	/*
	 * 控件元数据查询,根据组织id,数据类型,搜索字符串
	 */
	public Cursor queryPersons(String orgId, String orgType) {
		// orgType is used as a dept_code prefix: "001" gives "001%". A 32-character value gives
		// the pattern "", which LIKE matches only against an empty dept_code.
		try {
			String sql = "select du.user_id as id, du.user_name as name, du.user_phone as phone, du.other_num from "
					+ DB_UNIT_DEPT_USER
					+ " du where du.org_id=? and du.[dept_code] like ?";
			return mDatabase.rawQuery(sql, new String[] { orgId, orgType.length() == 32 ? "" : orgType + "%" });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * 控件根层级查询,根据组织id,数据类型,搜索字符串
	 */
	public Cursor queryRootDept(String orgId, String orgType) {
		// Returns departments one level below orgType's code. A 32-character value stands for the
		// unit root and matches three-character top-level codes through "___".
		try {
			String sql = "select du.dept_id as id, du.dept_name as name, du.dept_code as code from "
					+ DB_UNIT_DEPT_ORG
					+ " du where du.org_id=? and du.[dept_code] like ?";
			return mDatabase.rawQuery(sql, new String[] { orgId, orgType.length() == 32 ? "___": orgType + "___" });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * 根据机构id查询其上级机构id
	 */
	public Cursor queryRootOrgId(String staffId) {
		Cursor cursor = null;
		try {
			// Returns the par_id of the unit, aliased as id; the cursor has no rows when org_id is
			// unknown.
			String sql = "select du.par_id as id from " + DB_UNIT + " du "
					+ "where du.org_id=?";
			cursor = mDatabase.rawQuery(sql, new String[] { staffId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/*
	 * 根据机构id，部门的parcode链到部门id
	 */

	public Cursor queryRootDeptId(String staffId, String parcode) {
		Cursor cursor = null;
		try {
			String sql = "select du.dept_id as id from " + DB_UNIT_DEPT_ORG
					+ " du where du.org_id=? and du.[dept_code] like ?";
			// parcode may appear anywhere in dept_code, not only as a prefix, so codes that merely
			// contain it also match.
			cursor = mDatabase.rawQuery(sql,new String[] { staffId, "%" + parcode + "%" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/*
	 * 根据机构id查询机构名称
	 */
	public Cursor queryRootOrgName(String postId) {
		Cursor cursor = null;
		try {
			// The cursor holds org_name as name, empty when the unit is unknown.
			String sql = "select org_name as name from " + DB_UNIT
					+ " du where du.org_id=?";
			cursor = mDatabase
					.rawQuery(sql, new String[] { postId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/*
	 * 根据部门id查询部门的所属机构id,部门名称，code
	 */
	public Cursor queryRootDeptInfo(String staffId) {
		Cursor cursor = null;
		try {
			// Looks up by dept_id across all units and returns that department's org_id as id.
			String sql = "select du.org_id as id, du.dept_name as name,du.dept_code as code from "
					+ DB_UNIT_DEPT_ORG + " du where du.dept_id=?";
			cursor = mDatabase
					.rawQuery(sql, new String[] { staffId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/*
	 * 根据机构id查询该机构下部门的部门id,部门名称，code
	 */
	public Cursor queryRootOrgInfo(String staffId) {
		Cursor cursor = null;
		try {
			// Returns every department of the unit, at every depth, with no ordering.
			String sql = "select du.dept_id as id, du.dept_name as name,du.dept_code as code from "
					+ DB_UNIT_DEPT_ORG + " du where du.org_id=?";
			cursor = mDatabase.rawQuery(sql,new String[] { staffId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}


	/**
	 * 根据人员id，得到该人员的信息
	 * 
	 * @param uids 人员id,逗号分隔的字符串
	 * @return
	 */
	public Cursor getSelectedUserInfoByIds(String uids) {
		Cursor cursor = null;
		try {
			// uids is spliced in as an IN list and must already be quoted and comma-separated. The
			// second condition keeps one _id per user_id, so each person appears once.
			String sql = "select user_id, org_id, user_name, user_img, user_phone, dept_code ,other_num from "
					+ DB_UNIT_DEPT_USER + " du where du.user_id in (" + uids+") and _id in (select _id from "+DB_UNIT_DEPT_USER+" group by user_id)";
			cursor = mDatabase.rawQuery(sql,null);
		}  catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	/**
	 * 查询用户个人机构信息
	 * 
	 * @param orgId机构id
	 * @param deptCode用户机构代码
	 */
	public void addUsersToCacheByDeptCode(String orgId, String deptCode)
	{
		// Fills Cache.conPersonSel[orgId] with a Contact for each member sitting exactly at
		// deptCode, creating a LinkedHashMap on first use so insertion order is kept. A repeated
		// user id replaces the earlier Contact. All errors are printed and swallowed.
		try
		{
			String sql = "select du.user_id as id, du.user_name as name, du.user_phone as phone, "
					+ "du.dept_code as code, du.user_img as img, du.other_num from "
					+ DB_UNIT_DEPT_USER + " du where org_id=? and dept_code=?";

			// Here a 33-character deptCode, not a 32-character one, is replaced by "", which
			// matches only members with an empty dept_code.
			Cursor cursor = mDatabase.rawQuery(sql, new String[] { orgId,(deptCode.length() - 1 == 32) ? "" : deptCode });

			String id = null, name = null, phone = null, code = null;
			while (cursor.moveToNext())
			{
				id = cursor.getString(cursor.getColumnIndex("id"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				phone = cursor.getString(cursor.getColumnIndex("phone"));
				code = cursor.getString(cursor.getColumnIndex("code"));
				cursor.getString(cursor.getColumnIndex("img"));
				
				if (Cache.conPersonSel.get(orgId) != null)
				{
					Cache.conPersonSel.get(orgId).put(id, new Contact(1,orgId,id, code, name, phone));
				}else
				{
					Map<String,Contact> m = new LinkedHashMap<String,Contact>();
					m.put(id, new Contact(1,orgId,id, code, name, phone));
					Cache.conPersonSel.put(orgId,(LinkedHashMap<String, Contact>) m);
				}
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 根据人员id获取该人员所在各部门的code，以逗号分隔
	 * 
	 * @param id 人员id
	 */
	public String getCodesByUserIds(String id)
	{
		// Joins all of the user's dept_code values with commas, such as "001,001002". Exactly one
		// row returns null.
		try
		{
			String sql = "select dept_code from " + DB_UNIT_DEPT_USER
					+ " where user_id=?";
			Cursor cursor = mDatabase.rawQuery(sql, new String[] { String.valueOf(id) });
			String code = "";
			if (cursor.getCount() == 1) {
				cursor.close();
				return null;
			}
			while (cursor.moveToNext())
			{
				code += cursor.getString(cursor.getColumnIndex("dept_code"))
						+ ",";
			}
			cursor.close();
			// With zero rows, code is "" and substring(0, -1) throws. The catch then turns that
			// case into null as well.
			return code.substring(0, code.length() - 1);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 
	 * @param orgId
	 *            机构id
	 * @param deptCode
	 *            部门code
	 * @param isUnit
	 *            是否查询整个单位
	 * @return
	 */
	public Cursor queryPersonsByDeptId(String orgId, String deptCode, boolean isUnit) {
		
		// isUnit gives "%", so every member of the unit matches. Otherwise deptCode becomes a
		// prefix, and a 32-character deptCode also becomes "%" (""+"%"), unlike queryPersons.
		try {
			String sql = "select du.user_id as id, du.user_name as name, du.user_phone as phone, du.dept_code as code, du.user_img , du.other_num from "
					+ DB_UNIT_DEPT_USER
					+ " du where du.org_id=? and du.dept_code like ?";
			String dc = isUnit ? "%"
					: (deptCode.length() == 32 ? "" : deptCode) + "%";

			return mDatabase.rawQuery(sql, new String[] { orgId, dc });
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	

	/**
	 * Runs any select text. Exceptions are swallowed without logging, so a bad statement shows up
	 * only as a null cursor.
	 */
	public Cursor queryData(String sql) {
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
		} catch (Exception e) {
		}
		return cursor;
	}

	// 根据父部门id查询其子部门
	public Cursor getUnitDeptTree(String parId) {
		Cursor cursor = null;
		try {
			// Matches par_dept_id across all units, because no org_id filter is applied.
			String sql = "select * from " + DB_UNIT_DEPT_ORG
					+ " where par_dept_id=?";
			cursor = mDatabase.rawQuery(sql, new String[] { String.valueOf(parId) });
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	// 根据部门code查询部门下选定的人员信息
	public Cursor getUnitDeptStaff(String dept_id, String searchkey) {
		// A non-empty dept_id is a dept_code prefix and may return several rows per person. An
		// empty dept_id keeps only each user's highest _id, the last row inserted. The search adds
		// the same "%key%" to four fields, and rows are ordered by insertion.
		try {
			String sql = "select * from " + DB_UNIT_DEPT_USER + " where 1=1 ";
			List<String> args = new ArrayList<String>();
			if (!dept_id.equals("")) {
				sql += " and dept_code like ?";
				args.add(dept_id + "%");
			}else{
				sql+=	"  and _id in (select max(_id)  from "+  
						DB_UNIT_DEPT_USER +" group by user_id)";
			}
			if (!searchkey.equals("")) {
				sql += " and ( user_name like ?"
						+ " or name_first_spell like ?"
						+ " or name_all_spell  like ?"
						+ " or user_phone like ? )";
				String like = "%" + searchkey + "%";
				args.add(like);
				args.add(like);
				args.add(like);
				args.add(like);
			}
			sql+="  ORDER BY _id ASC";
			return mDatabase.rawQuery(sql, args.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 得到到群组列表
	public Cursor getUnitGroupTree() {
		Cursor cursor = null;
		try {
			// Reads every group through queryData, so a failure comes back as null without a
			// trace.
			String sql = "select * from " + DB_UNIT_GROUP_ORG;
			cursor = queryData(sql);
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	// 根据单位id得到部门列表
	public Cursor getUnitGroupTree(String group_org_id) {
		Cursor cursor = null;
		try {
			// Despite sharing the group-tree name, this overload returns the department rows of
			// the given unit.
			String sql = "select * from " + DB_UNIT_DEPT_ORG
					+ " where [org_id]=?";
			cursor = mDatabase.rawQuery(sql, new String[] { String.valueOf(group_org_id) });
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	/**
	 * Same filter logic as getUnitDeptStaff, but group_id is matched exactly rather than as a
	 * prefix.
	 */
	public Cursor getUnitGroupStaff(String group_id, String searchkey) {
		try {
			String sql = "select * from "
					+ DB_UNIT_GROUP_USER
					+ " where 1=1";
			List<String> args = new ArrayList<String>();
			if (!group_id.equals("")) {
				sql += " and group_id=?";
				args.add(group_id);
			}else{
				sql+=	"  and _id in (select max(_id)  from "+  
						DB_UNIT_GROUP_USER +" group by user_id)";
			}
			if (!searchkey.equals("")) {
				sql += " and (user_name like ?"
						+ "  or name_first_spell like ?"
						+ " or name_all_spell  like ?"
						+ " or user_phone  like ?)";
				String like = "%" + searchkey + "%";
				args.add(like);
				args.add(like);
				args.add(like);
				args.add(like);
			}
			sql+=" ORDER BY _id ASC";
			return mDatabase.rawQuery(sql, args.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 根据号簿 查询该号簿所属部门的名称
	public Map<String,String> getUnitDeptStaff(String mobile){
		// Matches the phone exactly. moveToLast takes the last row in result order. Indexes 0 and
		// 1 follow the select list (user_name, dept_name). An empty map means no match or an
		// error.
		String sql = "select user_name,dept_name from "
				+ DB_UNIT_DEPT_USER 
				+ " where user_phone = ? ";
		Map<String,String> res = new HashMap<String,String>();
		try{
			Cursor cursor = mDatabase.rawQuery(sql, new String[] { String.valueOf(mobile) });
			if (cursor.moveToLast()) {
				res.put("user_name",cursor.getString(0));
				res.put("dept_name",cursor.getString(1));
				
			}
			cursor.close();
			}	 catch (Exception e) {
				e.printStackTrace();
		}
		return res;
	}

	// 更新通讯录同步记录
	public void upDateAsyRecord(String userName, String version) {
		// Only updates; it never inserts. asy_date is the current epoch time in milliseconds, as
		// text.
		try {
			String sql = "update [" + DB_CONTACT_ASY_RECORD + "] set user_name=?"
					+ " ,asy_date=?"
					+ " , asy_version=? where _id='nam_asy'";
			try {
				mDatabase.execSQL(sql, new Object[] { String.valueOf(userName),
						String.valueOf(System.currentTimeMillis()), String.valueOf(version) });
			} catch (net.sqlcipher.SQLException e) {
				Log.e("nma_log", e.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据单位id删除该单位在部门和人员信息表的信息
	public void delUnitTab(String org_id) {
		// Clears one unit's departments and members; unit_all and the group tables are left
		// untouched.
		String sql = "delete from " + DB_UNIT_DEPT_ORG + " where org_id=?";
		mDatabase.execSQL(sql, new Object[] { String.valueOf(org_id) });
		// 部门人员表
		sql = "delete from " + DB_UNIT_DEPT_USER + " where org_id=?";
		mDatabase.execSQL(sql, new Object[] { String.valueOf(org_id) });
		

	}

	// 清空部门、人员及群组信息表
	public void delUnitTab() {
		// 部门表
		String sql = "delete from " + DB_UNIT_DEPT_ORG;
		// Empties all four department and group tables. unit_all and the sync record keep their
		// rows.
		mDatabase.execSQL(sql);
		// 部门人员表
		sql = "delete from " + DB_UNIT_DEPT_USER;
		mDatabase.execSQL(sql);
		// 群组表
		sql = "delete from " + DB_UNIT_GROUP_ORG;
		mDatabase.execSQL(sql);
		// 群组人员表
		sql = "delete from " + DB_UNIT_GROUP_USER;
		mDatabase.execSQL(sql);

	}

	// 查询已经更新本地通讯录表
	public Cursor getAsyRecord() {
		// Reads the same record that upDateAsyRecord writes.
		Cursor cursor = null;
		try {
			String sql = "select * from [" + DB_CONTACT_ASY_RECORD + "] where _id='nam_asy'";
			cursor = queryData(sql);
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	/**
	 * 更新通讯录表 数组
	 * 
	 */
	public void asyUnitAll(List<Map<String, String>> depOrgAll) {
		//先查询可能存在的，关闭同步数据
		String searchSql = "select distinct(org_id) from "+DB_UNIT+" where time_stamp='true'";
		// The flagged org_ids are read before the delete below, so the flags survive the rebuild.
		// They are joined as, for example, "A1,B2,".
		Cursor cursor = mDatabase.rawQuery(searchSql, null);
		String res = "";
		if(cursor!=null){
			while (cursor.moveToNext()) {
				res += cursor.getString(cursor.getColumnIndex("org_id"))+",";
			}
			cursor.close();
		}
		// Delete and inserts share one transaction, so other readers never see a half-filled
		// unit_all.
		mDatabase.beginTransaction();
		String del = "delete from " + DB_UNIT;
		mDatabase.execSQL(del);
		// Missing map fields are stored as the text "null", via String.valueOf. ORG_ID must be
		// present because toString() is called on it.
		for (Map<String, String> map : depOrgAll) {
			//如果之前已标记，则保留时间戳标记
			String insert = "insert into "
					+ DB_UNIT
					+ "(par_id, org_id, org_code, org_name, org_type, time_stamp)"
					+ " values(?,?,?,?,?,?)";
			// The flag uses a substring test. With res "A1,B2,", a new "B2" gets "true", but so
			// would "B" or "1". Every other time_stamp is reset to "".
			mDatabase.execSQL(insert, new Object[] { String.valueOf(map.get("PAR_ID")), String.valueOf(map.get("ORG_ID")),
					String.valueOf(map.get("ORG_CODE")), String.valueOf(map.get("ORG_NAME")), String.valueOf(map.get("TYPE")),
					res.contains(map.get("ORG_ID").toString()) ? "true" : "" });
		}
		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
	}

	/**
	 * 更新部门树表 数组
	 * 
	 */
	public void asyUnitDepTree(List<Map<String, String>> depTree,String org_id) {
		// Replaces the departments of one unit. The org_id column comes from the parameter, not
		// from the map. The delete runs even when depTree is empty, which leaves the unit with no
		// departments.
		try {
			mDatabase.beginTransaction();
			
			String del="delete from "+ DB_UNIT_DEPT_ORG+" where org_id=?";
			mDatabase.execSQL(del, new Object[] { String.valueOf(org_id) });
			
			for (Map<String, String> map : depTree) {
				String insert = "insert into "
						+DB_UNIT_DEPT_ORG
						+"(dept_id, par_dept_id,dept_name,dept_code,org_id)"
						+ " values(?,?,?,?,?)";
				mDatabase.execSQL(insert, new Object[] { String.valueOf(map.get("DEPT_ID")),
						String.valueOf(map.get("PAR_DEPT_ID")), String.valueOf(map.get("DEPT_NAME")),
						String.valueOf(map.get("DEPT_CODE")), String.valueOf(org_id) });
			}
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新部门树表 数组
	 * 
	 */
	public void asyUnitDepTree(List<Map<String, String>> depTree) {
		// Clears departments for every unit and writes the same fixed org_id literal into each
		// inserted row; the maps' own org values are ignored.
		try {
			mDatabase.beginTransaction();
			String del="delete from "+ DB_UNIT_DEPT_ORG;
			mDatabase.execSQL(del);
			for (Map<String, String> map : depTree) {
				String insert = "insert into "
						+DB_UNIT_DEPT_ORG
						+"(dept_id, par_dept_id,dept_name,dept_code,org_id)"
						+ " values(?,?,?,?,'"
						+"ff8080813897eca20138999b1af100c0"+"')";
						
				mDatabase.execSQL(insert, new Object[] { String.valueOf(map.get("DEPT_ID")),
						String.valueOf(map.get("PAR_DEPT_ID")), String.valueOf(map.get("DEPT_NAME")),
						String.valueOf(map.get("DEPT_CODE")) });
			}
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新部门用户表 数组
	 * 
	 */
	public void asyUnitDepStaff(List<Map<String, String>> staffInfo,String org_id) {
		// The delete runs only for a non-empty list, so an empty staffInfo keeps the existing
		// members. On SQLException, endTransaction without setTransactionSuccessful rolls back
		// both the delete and the inserts.
		try {
			mDatabase.beginTransaction();
			String del="delete from "+ DB_UNIT_DEPT_USER+" where org_id=?";
			if (staffInfo != null && staffInfo.size() > 0) {
				mDatabase.execSQL(del, new Object[] { String.valueOf(org_id) });
			}
			for (Map<String, String> map : staffInfo) {
				String insert = "insert into "
						+ DB_UNIT_DEPT_USER
						+ "(user_id,org_id,user_name,user_img,user_phone,office_tel,home_tel,user_email,name_first_spell,name_all_spell,dept_name,dept_code,weibo,weixin,short_num,other_num,group_names,post_names)" 
						+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// The eighteen values follow the column list in order. USER_PHOTO fills user_img.
				// The six optional fields default to "", while the others become "null" when
				// missing.
				mDatabase.execSQL(insert, new Object[] { String.valueOf(map.get("USER_ID")), String.valueOf(org_id),
						String.valueOf(map.get("USER_NAME")), String.valueOf(map.get("USER_PHOTO")),
						String.valueOf(map.get("USER_PHONE")), String.valueOf(map.get("OFFICE_TEL")), String.valueOf(map.get("HOME_TEL")),
						String.valueOf(map.get("USER_EMAIL")), String.valueOf(map.get("NAME_FIRST_SPELL")), String.valueOf(map.get("NAME_ALL_SPELL")),
						String.valueOf(map.get("DEPT_NAME")), String.valueOf(map.get("DEPT_CODE")),
						(map.get("WEIBO") == null ? "" : map.get("WEIBO")),
						(map.get("WEIXIN") == null ? "" : map.get("WEIXIN")),
						(map.get("SHORT_NUM") == null ? "" : map.get("SHORT_NUM")),
						(map.get("OTHER_NUM") == null ? "" : map.get("OTHER_NUM")),
						(map.get("GROUP_NAMES") == null ? "" : map.get("GROUP_NAMES")),
						(map.get("POST_NAMES") == null ? "" : map.get("POST_NAMES")) });
			}
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
			mDatabase.endTransaction();
		}

	}

	/**
	 * 更新部门用户表 数组
	 * 
	 */
	public void asyUnitDepStaff(List<Map<String, String>> staffInfo) {
		// Clears members for every unit and writes a fixed org_id literal and an empty user_img.
		// other_num, group_names and post_names are not in the column list, so they stay NULL.
		try {
			mDatabase.beginTransaction();
			String del="delete from "+ DB_UNIT_DEPT_USER;
			if (staffInfo != null && staffInfo.size() > 0) {
				mDatabase.execSQL(del);
			}
			for (Map<String, String> map : staffInfo) {
				String insert = "insert into "
						+DB_UNIT_DEPT_USER
						+"(user_id,org_id,user_name,user_img,user_phone,office_tel,home_tel,user_email,name_first_spell,name_all_spell,dept_name,dept_code,weibo,weixin,short_num)" + " values(?,'"
						+ "ff8080813897eca20138999b1af100c0" + "',?,'',?,?,?,?,?,?,?,?,?,?,?)";
				mDatabase.execSQL(insert, new Object[] { String.valueOf(map.get("USER_ID")),
						String.valueOf(map.get("USER_NAME")),
						String.valueOf(map.get("USER_PHONE")), String.valueOf(map.get("OFFICE_TEL")),
						String.valueOf(map.get("HOME_TEL")), String.valueOf(map.get("USER_EMAIL")),
						String.valueOf(map.get("NAME_FIRST_SPELL")), String.valueOf(map.get("NAME_ALL_SPELL")),
						String.valueOf(map.get("DEPT_NAME")), String.valueOf(map.get("DEPT_CODE")),
						(map.get("WEIBO") == null ? "" : map.get("WEIBO")),
						(map.get("WEIXIN") == null ? "" : map.get("WEIXIN")),
						(map.get("SHORT_NUM") == null ? "" : map.get("SHORT_NUM")) });
			}
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
			mDatabase.endTransaction();
		}

	}

	/**
	 * 更新部门群组表 数组
	 * 
	 */
	public void asyUnitGroupTree(List<Map<String, String>> GroupInfo) {
		// Every group row gets an empty org_id. An empty list skips the delete and keeps the old
		// groups.
		try {
			mDatabase.beginTransaction();
			String del = "delete from " + DB_UNIT_GROUP_ORG;
			if (GroupInfo != null && GroupInfo.size() > 0) {
				mDatabase.execSQL(del);
			}
			for (Map<String, String> map : GroupInfo) {
				String insert = "insert into "
						+ DB_UNIT_GROUP_ORG
						+ "(org_id, group_id, group_name,group_type,group_size)" + " values('"
						+ ""
						+ "',?,?,?,?)";
				mDatabase.execSQL(insert, new Object[] { String.valueOf(map.get("GROUP_ID")),
						String.valueOf(map.get("GROUP_NAME")), String.valueOf(map.get("GROUP_TYPE")),
						String.valueOf(map.get("GROUP_SIZE")) });
			}
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新部门群组用户表 数组
	 * 
	 */
	public void asyUnitGroupStaff(List<Map<String, String>> GroupInfo) {
		// Always clears group members first, even for an empty list, and stores org_id as ''.
		try {
			mDatabase.beginTransaction();
			String del="delete from "+ DB_UNIT_GROUP_USER;
			mDatabase.execSQL(del);
			for (Map<String, String> map : GroupInfo) {
				
				String insert = "insert into "
						+ DB_UNIT_GROUP_USER
						+ "(org_id,user_id,user_name,user_phone,office_tel,home_tel,email,name_first_spell,name_all_spell,group_name,group_id,weibo,weixin,short_num)"
						+ " values('',?,?,?,?,?,?,?,?,?,?,?,?,?)";
				
				mDatabase.execSQL(insert, new Object[] { String.valueOf(map.get("USER_ID")),
						String.valueOf(map.get("USER_NAME")), String.valueOf(map.get("USER_PHONE")),
						String.valueOf(map.get("OFFICE_TEL")), String.valueOf(map.get("HOME_TEL")),
						String.valueOf(map.get("EMAIL")), String.valueOf(map.get("NAME_FIRST_SPELL")),
						String.valueOf(map.get("NAME_ALL_SPELL")), String.valueOf(map.get("GROUP_NAME")),
						String.valueOf(map.get("GROUP_ID")),
						(map.get("WEIBO") == null ? "" : map.get("WEIBO")),
						(map.get("WEIXIN") == null ? "" : map.get("WEIXIN")),
						(map.get("SHORT_NUM") == null ? "" : map.get("SHORT_NUM")) });
			}
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	// 根据org_id与用户id获取用户头像图片地址
	public String getImageUrl(String org_id,String user_id){
		// Arguments are bound in WHERE order, user_id then org_id. The first match's user_img is
		// returned, or "" when there is none.
		String res = "";
		String sql = "select user_img from " + DB_UNIT_DEPT_USER + " where user_id = ? and org_id = ?";
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { user_id,org_id });
		if (cursor.moveToNext()) {
			res = cursor.getString(cursor.getColumnIndex("user_img"));
		} 
		cursor.close();
		return res;
	}
	
	// 根据用户id获取用户头像图片地址
	public static String getImageUrl(String user_id){
		// Searches across all units and returns the first member row found. mDatabase must already
		// be open, even though this method is static.
		String res = "";
		String sql = "select user_img from " + DB_UNIT_DEPT_USER + " where user_id = ? ";
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { user_id });
		if (cursor.moveToNext()) {
			res = cursor.getString(cursor.getColumnIndex("user_img"));
		} 
		cursor.close();
		return res;
	}
	
	// 判断号码是否存在于通讯录中，不存在时返回-1
	public static int getExize(String phone){
		 // Returns 1 when at least one member row has exactly this user_phone, otherwise -1.
		 String sql = "";
		 int i =1;
		 sql = "select u.[user_id] from " + DB_UNIT_DEPT_USER + " u where u.[user_phone]=?";
		 Cursor num = mDatabase.rawQuery(sql,new String[] { phone });
		if(num.getCount()<=0){
			i=-1;
		}
		 num.close();
		 return i;
	}
	
	/**
	 * Connects the file name and schema version to the table definitions above. The SQLCipher
	 * native libraries are loaded in its constructor, before open() requests the database.
	 */
	public static class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context){
			super(context, DB_NAME, null, DB_VERSION);
			SQLiteDatabase.loadLibs(context);
		}

		/**
		 * Runs once, when the database file is first created, and creates all six tables.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_UNIT_CREATE);
			db.execSQL(DB_UNIT_DEPT_ORG_CREATE);
			db.execSQL(DB_UNIT_DEPT_USER_CREATE);
			db.execSQL(DB_UNIT_GROUP_ORG_CREATE);
			db.execSQL(DB_UNIT_GROUP_USER_CREATE);
			db.execSQL(DB_CONTACT_ASY_RECORD_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops every table and recreates it, so all cached directory data
			// and the sync record are lost until the asy* methods refill them.
			db.execSQL("DROP TABLE IF EXISTS " + DB_UNIT);
			db.execSQL("DROP TABLE IF EXISTS " + DB_UNIT_DEPT_ORG);
			db.execSQL("DROP TABLE IF EXISTS " + DB_UNIT_DEPT_USER);
			db.execSQL("DROP TABLE IF EXISTS " + DB_UNIT_GROUP_ORG);
			db.execSQL("DROP TABLE IF EXISTS " + DB_UNIT_GROUP_USER);
			db.execSQL("DROP TABLE IF EXISTS " + DB_CONTACT_ASY_RECORD);
			onCreate(db);
		}
	}
}

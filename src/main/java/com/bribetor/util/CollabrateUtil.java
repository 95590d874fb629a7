/*
 * Converts form table rows, held as string-keyed maps, between two shapes. In the merged shape
 * there is one map per MULTI_ID, and its VALUE joins every row's value with "&". In the expanded
 * shape there is one map per cell per row copy. bulidList and addMap build the merged shape, while
 * copyTableRow with tableNewAddAll rebuilds copies sorted by MapComparator. Field entries keyed
 * "multi" hold their rows under "multiList", which findTableList, addList and bulidMultMap read,
 * replace or extend. findReg and findType5 serve formula evaluation over a row range, and
 * getString backs every lookup.
 */
package com.bribetor.util;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollabrateUtil {

    /**
     * Expands a merged row set into one copy per &-separated value. Example: with three cells
     * whose first VALUE is "a&b", the copy count is 2 and six maps come back: the first three take
     * segment 0 of their own VALUE and the last three take segment 1.
     */
    public static List copyTableRow(List tableRows) {
        List addCopyList = new ArrayList();
        // Read before orderList runs, so the count comes from the caller's first element, not from
        // the row with the lowest MULTI_ID.
        String values = getString(((Map) tableRows.get(0)), "VALUE");
        List addList = new ArrayList();
        if ((StringHelper.isNotBlank(values)) && (values.indexOf("&") != -1)) {
            String[] value_arr = values.split("&");
            addList = Arrays.asList(value_arr);
        } else {
            addList = Arrays.asList(new String[]{values});
        }
        // Sorts tableRows itself, so the caller's list is reordered too.
        List list = orderList(tableRows);
        int itemRowAccount = list.size();
        for (int i = 0; i < addList.size(); i++) {
            // The same map objects are added once per copy; tableNewAddAll builds new maps from
            // them, so the returned copies share no map.
            addCopyList.addAll(list);
        }
        return tableNewAddAll(new ArrayList(), addCopyList, itemRowAccount);
    }

    /**
     * Callback interface whose two methods each receive an Android View; implementers supply the
     * handling.
     */
    public interface opterInteface {
        void delItemGroup(View v);

        void noticeChage(View v);
    }

    /**
     * table 表格 实现赋值;tableNewAddAll
     */

    public static List tableNewAddAll(List targetList, List orginList, int rowItemNum) {
        // 遍歷複製的值
        for (int i = 0; i < orginList.size(); i++) {
            HashMap mapRow = (HashMap) orginList.get(i);
            String tableRowId = getString(mapRow, "ID");
            String name = getString(mapRow, "NAME");
            String value = getString(mapRow, "VALUE");
            String right = getString(mapRow, "RIGHT");
            String type = getString(mapRow, "TYPE");
            String mulitId = getString(mapRow, "MULTI_ID");
            // RIGHT is never null here because getString returns "" for missing keys; HIDDEN is
            // true only when RIGHT is exactly "HIDDEN".
            boolean readonly = right.equals("READONLY");
            boolean visible = right.equals("HIDDEN");
            String formType = getString(mapRow, "FORMTYPE");
            String cals = getString(mapRow, "CALC");
            // Limit -1 keeps trailing empty segments, so a value ending in "&" still has a slot
            // for its last copy.
            String[] values = value.split("&", -1);
            Map newMap = new HashMap();
            newMap.put("ID", tableRowId);
            newMap.put("NAME", name);
            // i / rowItemNum is the copy number. With rowItemNum 3, entries 0-2 take segment 0 and
            // entries 3-5 take segment 1. rowItemNum must be non-zero, and each VALUE needs a
            // segment for every copy.
            newMap.put("VALUE", values[(i / rowItemNum)]);
            newMap.put("RIGHT", right);
            newMap.put("TYPE", type);
            newMap.put("MULTI_ID", mulitId);
            newMap.put("READONLY", Boolean.valueOf(readonly));
            newMap.put("HIDDEN", Boolean.valueOf(visible));
            newMap.put("FORMTYPE", formType);
            newMap.put("CALC", cals);
            targetList.add(newMap);
        }
        return targetList;
    }

    /**
     * Sorts in place with MapComparator and returns that same list, not a copy.
     */
    public static List orderList(List orgin) {
        Collections.sort(orgin, new MapComparator());
        return orgin;
    }

    /**
     * Orders rows by the integer after the last underscore of MULTI_ID, so "f_2" comes before
     * "f_10", which plain string order would reverse. An id with no underscore is parsed whole.
     * Each map needs a MULTI_ID whose suffix parses as an int.
     */
    static class MapComparator
            implements Comparator<Map<String, String>> {
        public int compare(Map<String, String> o1, Map<String, String> o2) {
            String multi_id1 = o1.get("MULTI_ID");
            String multi_id2 = o2.get("MULTI_ID");

            String b1 = multi_id1.substring(multi_id1.lastIndexOf("_") + 1, multi_id1.length());
            String b2 = multi_id2.substring(multi_id2.lastIndexOf("_") + 1, multi_id2.length());
            // substring never returns null, so this branch always runs and equal keys compare as
            // 0.
            if (b2 != null) {
                return Integer.compare(Integer.parseInt(b1), Integer.parseInt(b2));
            }
            return 0;
        }
    }

    /**
     * Any exception, such as a null map or a key mapped to null, is logged as key=null and gives
     * "". Callers can therefore call equals on the result without a null check.
     */
    public static String getString(Map map, String key) {
        String s;
        try {
            s = map.get(key).toString();
        } catch (Exception localException) {
            Log.i("Collabrate", new StringBuilder().append(key).append("=").append((String) null).toString());
            s = "";
        }
        return s;
    }

    /**
     * Appends a new map per source row with the same fields and READONLY/HIDDEN flags as
     * tableNewAddAll, but copies VALUE whole. targetList itself is changed and returned.
     */
    public static ArrayList coustomAddAll(ArrayList targetList, ArrayList orginList) {
        for (int i = 0; i < orginList.size(); i++) {
            HashMap mapRow = (HashMap) orginList.get(i);
            String tableRowId = getString(mapRow, "ID");
            String name = getString(mapRow, "NAME");
            String value = getString(mapRow, "VALUE");
            String right = getString(mapRow, "RIGHT");
            String type = getString(mapRow, "TYPE");
            String mulitId = getString(mapRow, "MULTI_ID");
            boolean readonly = right.equals("READONLY");
            boolean visible = right.equals("HIDDEN");
            String formType = getString(mapRow, "FORMTYPE");
            String cals = getString(mapRow, "CALC");
            Map newMap = new HashMap();
            newMap.put("ID", tableRowId);
            newMap.put("NAME", name);
            newMap.put("VALUE", value);
            newMap.put("RIGHT", right);
            newMap.put("TYPE", type);
            newMap.put("MULTI_ID", mulitId);
            newMap.put("READONLY", Boolean.valueOf(readonly));
            newMap.put("HIDDEN", Boolean.valueOf(visible));
            newMap.put("FORMTYPE", formType);
            newMap.put("CALC", cals);
            targetList.add(newMap);
        }
        return targetList;
    }

    /**
     * Collapses the rows of every field entry whose multi equals id into one map per MULTI_ID
     * through addMap, so repeated copies of a cell end up as one &-joined VALUE, the reverse of
     * copyTableRow.
     */
    public static List bulidList(List filedList, String id) {
        List targetList = new ArrayList();
        for (int i = 0; i < filedList.size(); i++) {
            Map map = (Map) filedList.get(i);
            if (getString(map, "multi").equals(id)) {
                List t = (List) map.get("multiList");
                for (int j = 0; j < t.size(); j++) {
                    Map mapInner = (Map) t.get(j);
                    String tableColId = getString(mapInner, "ID");
                    String mulit_id = getString(mapInner, "MULTI_ID");
                    String mulit_value = getString(mapInner, "VALUE");
                    String name = getString(mapInner, "NAME");
                    String right = getString(mapInner, "RIGHT");
                    String type = getString(mapInner, "TYPE");
                    String formType = getString(mapInner, "FORMTYPE");
                    String cals = getString(mapInner, "CALC");
                    targetList = addMap(targetList, mulit_id, mulit_value, name, right, type, formType, cals, tableColId);
                }
            }
        }
        return targetList;
    }

    /**
     * Merges one cell into targetList, keyed by tableId as MULTI_ID. A match has "&" plus the new
     * value appended to its VALUE and its other fields overwritten; otherwise a new map is
     * appended.
     */
    public static List addMap(List targetList, String tableId, String value, String name, String right, String type, String formType, String cals, String tableColId) {
        Map targetMap;
        boolean isHave = false;
        if (targetList.size() > 0) {
            // There is no break, so every map already holding this MULTI_ID is extended.
            for (int i = 0; i < targetList.size(); i++) {
                Map map = (Map) targetList.get(i);
                if (getString(map, "MULTI_ID").equals(tableId)) {
                    // An empty side becomes two spaces so no segment is empty: existing "" plus
                    // new "5" gives "  &5", and "1" plus "" gives "1&  ". Only a new cell's first
                    // value is stored as given, even when empty.
                    map.put("VALUE", (getString(map, "VALUE").equals("") ? "  " : getString(map, "VALUE")) + "&" + (value.equals("") ? "  " : value));
                    map.put("NAME", name);
                    map.put("RIGHT", right);
                    map.put("TYPE", type);
                    map.put("MULTI_ID", tableId);
                    map.put("FORMTYPE", formType);
                    map.put("CALC", cals);
                    map.put("ID", tableColId);

                    isHave = true;
                }
            }
            if (!isHave) {
                targetMap = new HashMap();
                targetMap.put("ID", tableColId);
                targetMap.put("VALUE", value);
                targetMap.put("NAME", name);
                targetMap.put("RIGHT", right);
                targetMap.put("TYPE", type);
                targetMap.put("MULTI_ID", tableId);
                targetMap.put("FORMTYPE", formType);
                targetMap.put("CALC", cals);
                targetList.add(targetMap);
            }
        } else {
            // An empty list skips the search and gets the same new map as the not-found case.
            targetMap = new HashMap();
            targetMap.put("ID", tableColId);
            targetMap.put("VALUE", value);
            targetMap.put("NAME", name);
            targetMap.put("RIGHT", right);
            targetMap.put("TYPE", type);
            targetMap.put("MULTI_ID", tableId);
            targetMap.put("FORMTYPE", formType);
            targetMap.put("CALC", cals);
            targetList.add(targetMap);
        }
        return targetList;
    }

    /**
     * Puts addList itself under multiList of the first entry whose multi equals tableId. Later
     * matches are left alone, and nothing is added when no entry matches.
     */
    public static List addList(List targetList, List addList, String tableId) {
        for (int i = 0; i < targetList.size(); i++) {
            Map multMap = (Map) targetList.get(i);
            if (getString(multMap, "multi").equals(tableId)) {
                multMap.remove("multiList");
                multMap.put("multiList", addList);
                break;
            }
        }
        return targetList;
    }

    /**
     * table 表格 实现赋值 end
     */

    public static List<Map<String, String>> findTableList(List mFieldList, String multiId) {
        // Stays null when no entry's multi equals multiId, so callers receive null rather than an
        // empty list.
        List list = null;
        for (int i = 0; i < mFieldList.size(); i++) {
            HashMap<String, Object> map = (HashMap) mFieldList.get(i);
            if (getString(map, "multi").equals(multiId)) {
                list = (List) map.get("multiList");
                break;
            }
        }
        return list;
    }

    /**
     * 公式计算 begin
     */
    public static String findReg(List targetList, String reg, int start, int end) {
        String id;
        int id_;
        String value;
        // Fills formula placeholders from rows start through end inclusive. A row whose MULTI_ID
        // suffix is n fills the 1-based placeholder "[n+1]", and an empty value counts as "0".
        // Example: MULTI_ID "f_2" with VALUE "7" turns "[3]*2" into "7*2". replace swaps every
        // occurrence.
        for (int i = start; i < end + 1; i++) {
            Map map = (Map) targetList.get(i);
            id = getString(map, "MULTI_ID");
            id_ = Integer.parseInt(id.substring(id.lastIndexOf("_") + 1, id.length()));
            if (reg.contains("[" + (id_ + 1) + "]")) {
                value = getString(map, "VALUE");
                if (value.equals("")) {
                    value = "0";
                }
                reg = reg.replace("[" + (id_ + 1) + "]", value);
            }
        }
        return reg;
    }

    public static List<String> findType5(List targetList, int start_, int end_) {

        // Collects, as strings, the indices from start_ to end_ inclusive whose FORMTYPE is "5".
        // When none match, the list holds the single marker "-1" instead of being empty.
        Boolean is_exist = false;
        List<String> type5 = new ArrayList<>();
        for (int i = start_; i <= end_; i++) {
            Map map = (Map) targetList.get(i);
            if (getString(map, "FORMTYPE").equals("5")) {
                is_exist = true;
                type5.add(String.valueOf(i));
            }
        }
        if (!is_exist) {
            type5.add(String.valueOf(-1));
        }
        return type5;
    }

    /**
     * 公式计算  end
     */

    public static List bulidMultMap(List<Map<String, String>> multTableList, Map<String, Object> multTableMap, String multi, int index, List<Map<String, String>> ls, List<Map<String, Object>> targetList) {
        // Adds row ls.get(index) to the multiList of the entry whose multi equals the given multi,
        // creating that entry with a new list when none exists. Only the first matching entry is
        // changed.
        boolean isHave = false;
        if (targetList.size() > 0) {
            for (int i = 0; i < targetList.size(); i++) {
                Map<String, Object> tableMap = targetList.get(i);
                if (getString(tableMap, "multi").equals(multi)) {
                    List<Map<String, String>> multTableList1 = (List) tableMap.get("multiList");
                    // 刪除原有的表格內容
                    tableMap.remove("multiList");
                    //追加表單項
                    multTableList1.add(ls.get(index));
                    //複製添加表單項
                    tableMap.put("multi", multi);
                    // orderList sorts multTableList1 itself, so the same list object goes back
                    // under multiList, now ordered by MULTI_ID suffix.
                    tableMap.put("multiList", orderList(multTableList1));
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                multTableMap = new HashMap<>();
                multTableList = new ArrayList<>();
                multTableMap.put("multi", multi);
                multTableList.add(ls.get(index));
                //複製添加表單項
                multTableMap.put("multiList", orderList(multTableList));
                targetList.add(multTableMap);
            }
        } else {
            // An empty targetList takes the same creation path as the not-found case above.
            multTableMap = new HashMap<>();
            multTableList = new ArrayList<>();
            multTableMap.put("multi", multi);
            multTableList.add(ls.get(index));
            multTableMap.put("multiList", orderList(multTableList));
            targetList.add(multTableMap);
        }
        return targetList;
    }
}

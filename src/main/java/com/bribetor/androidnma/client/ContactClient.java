/*
 * Talks to the contact server and to the phone's own contact store. Each request method starts
 * from createReqParam, adds its fields, posts to one server path, keeps the reply in the inherited
 * resultJSON field and returns what getResult makes of it; one overload instead loads a gzip
 * stream from a URL. The local methods query, insert and update rows through the Android contacts
 * provider: exportBook decides per contact whether to update the mobile number of a same-named
 * contact or insert a new one, and calls updateBook or insertBook to do it.
 */
package com.bribetor.androidnma.client;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.bribetor.androidnma.domain.Contact;
import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.message.BasicNameValuePair;

public class ContactClient extends BaseClient{

	/**
	 * Every request method overwrites resultJSON, so after a call that field holds the reply to
	 * the latest request only.
	 */
	public ResponseObject isSynccontact(String VERSION) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("VERSION", VERSION));
		resultJSON = HttpClient.post("/nma/mbe/contact_sync", params);
		return  getResult(resultJSON);
	}
	
	public ResponseObject getUnitAll() throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		resultJSON = HttpClient.post("/resources/contacts/orgList", params);
		return  getResult(resultJSON);
	}
	
	/**
	 * Sends unitId as ORG_ID; the no-argument overload below posts to a different path with the
	 * common parameters only.
	 */
	public ResponseObject getUnitDepTree(String unitId) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("ORG_ID", unitId));
		resultJSON = HttpClient.post("/resources/contacts/deptList", params);
		return  getResult(resultJSON);
	}
	
	public ResponseObject getUnitDepTree() throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		resultJSON = HttpClient.post("/nma/mbe/orgDept_list", params);
		return  getResult(resultJSON);
	}

	/**
	 * DEPT_ID (posted as DEPT_CODE) and VERSION are sent to the server along with the common request parameters.
	 */
	public ResponseObject getUnitDepUser(String DEPT_ID, String VERSION) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DEPT_CODE", DEPT_ID));
		params.add(new BasicNameValuePair("VERSION", VERSION));
		resultJSON = HttpClient.post("/nma/mbe/orgUser_list", params);
		
		return  getResult(resultJSON);
	}
	/**
	 * Unlike the other calls this is a plain load of a URL built from Cache.ADDRESS_PC_URL with
	 * the session id and dept_id as query values, e.g. "?SID=s1&orgId=42" for dept 42.
	 */
	public ResponseObject getUnitDepUser(String dept_id) throws Exception {
		String url = Cache.ADDRESS_PC_URL + "?SID=" + Cache.SID + "&orgId=" + dept_id;
		InputStream is = HttpClient.loadResource(url);
		// The body must be gzip data, because GZIPInputStream reads the gzip header when
		// constructed and throws if it is absent; the inflated bytes are decoded as UTF-8 for
		// getResult2.
		return getResult2(new InputStreamReader(new GZIPInputStream(is), "utf-8"));
	}
	
	public ResponseObject getUnitGroup() throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		resultJSON = HttpClient.post("/nma/mbe/sysGroup_list", params);
		return  getResult(resultJSON);
	}
	/**
	 * 获取联系人
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getPersonal() throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		resultJSON = HttpClient.post("/nma/mbe/personalGroup_list", params);
		return  getResult(resultJSON);
	}
	/**
	 * 修改联系人
	 * @param ADDRESS_ID
	 * @param GROUP_ID
	 * @param USER_NAME
	 * @param MOBILE
	 * @param OFFICE_TEL
	 * @param HOME_TEL
	 * @param EMAIL
	 * @return
	 * @throws Exception
	 */
	public ResponseObject editPersonl(String ADDRESS_ID,String GROUP_ID,String USER_NAME,String MOBILE,String OFFICE_TEL,String HOME_TEL,String EMAIL) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("ADDRESS_ID", ADDRESS_ID));
		params.add(new BasicNameValuePair("GROUP_ID", GROUP_ID));
		params.add(new BasicNameValuePair("USER_NAME", USER_NAME));
		params.add(new BasicNameValuePair("MOBILE", MOBILE));
		params.add(new BasicNameValuePair("OFFICE_TEL", OFFICE_TEL));
		params.add(new BasicNameValuePair("HOME_TEL", HOME_TEL));
		params.add(new BasicNameValuePair("EMAIL", EMAIL));
		resultJSON = HttpClient.post("/nma/mbe/personalAdd_list", params);
		return  getResult(resultJSON);
	}
	
	/**
	 * 通讯录备份
	 * @param book
	 * @return
	 * @throws Exception
	 */
	public ResponseObject setAsyBackup(String book) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		// Upload and download send the same OBJECT_ID (the session id from Cache), OBJECT_TYPE and
		// BACKUP_TYPE, so both calls name the backup the same way.
		params.add(new BasicNameValuePair("OBJECT_ID",Cache.SID));
		params.add(new BasicNameValuePair("OBJECT_TYPE","0"));
		params.add(new BasicNameValuePair("BACKUP_TYPE","0"));
		params.add(new BasicNameValuePair("BACKUP_CONTENT",book));
		resultJSON = HttpClient.post("/resources/sys/backupupload", params);
		return getResult(resultJSON);
	}
	
	/**
	 * 通讯录下载
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getAsyBackup() throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("OBJECT_ID",Cache.SID));
		params.add(new BasicNameValuePair("OBJECT_TYPE","0"));
		params.add(new BasicNameValuePair("BACKUP_TYPE","0"));
		resultJSON = HttpClient.post("/resources/sys/backupdownload", params);
		return getResult(resultJSON);
	}
	
	
	/**
	 * 删除联系人
	 * @param ADDRESS_ID
	 * @return
	 * @throws Exception
	 */
	public ResponseObject delPersonUser(String ADDRESS_ID) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		// The id goes out under the key GROUP_IDS, not ADDRESS_ID.
		params.add(new BasicNameValuePair("GROUP_IDS", ADDRESS_ID));
		resultJSON = HttpClient.post("/nma/mbe/personaldel_list", params);
		return  getResult(resultJSON);
	}
	
	
	/**
	 * Returns a live cursor over _ID, DISPLAY_NAME and HAS_PHONE_NUMBER that the caller owns and
	 * must close; filter must not be null, since equals is called on it.
	 */
	public Cursor getLocalCursor(Context context ,String filter){
		Uri contactUri = Contacts.CONTENT_URI; 
		String[] columns = { Contacts._ID,
				Contacts.DISPLAY_NAME,
				Contacts.HAS_PHONE_NUMBER };
		// COLLATE LOCALIZED sorts names by the device locale's rules rather than by raw character
		// codes.
		String orderBy = Contacts.DISPLAY_NAME_PRIMARY + " COLLATE LOCALIZED ASC";
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor;
		if(!filter.equals("")){
			// A non-empty filter matches anywhere in the name: "li" becomes the argument "%li%",
			// so both "Julia" and "Alice" match.
			cursor = contentResolver.query(contactUri, columns, Contacts.DISPLAY_NAME
					+" LIKE ?", new String[]{"%"+filter+"%"}, orderBy);
		}else{
			cursor = contentResolver.query(contactUri, columns, null, null, orderBy);
		}
		return cursor;
	}
	
	
	/**
	 * Returns at once; the export list is built and written on a new thread, which keeps the
	 * provider writes off the calling thread.
	 */
	public void exportBook(final Context context,Map<String, LinkedHashMap<String, Contact>> book,final Boolean isAll, final String type){

		new Thread(){
			public void run() {
				super.run();
				List<Contact> contacs = new ArrayList<Contact>();
				
				// Copies only when conPersonSel has an entry for Cache.ORG_ID, but then walks
				// every entry; each inner key becomes the new Contact's deptId, and name and phone
				// come from the stored Contact.
				if(Cache.conPersonSel.get(Cache.ORG_ID) != null){
					for (Entry<String, LinkedHashMap<String, Contact>> cc : Cache.conPersonSel.entrySet()) {
						for (Entry<String, Contact> lh : cc.getValue().entrySet()) {
							Contact con = new Contact();
							con.setDeptId(lh.getKey());
							con.setDeptName(lh.getValue().getDeptName());
							con.setPhone(lh.getValue().getPhone());
							contacs.add(con);
						}
							
					}
					
				}
				
				// Both selection caches are emptied whether or not anything was copied; the list
				// overload then runs on this background thread.
				Cache.conPersonSel.clear();
				Cache.conUnitSel.clear();
				exportBook(context,contacs,isAll);
			}
		}.start();
	}
	/**
	 * 导出通讯录到手机
	 * @param contacts 传入联系人列表
     * @param isAll true 全部新增，false 同名联系人只更新号码
	 */
	public void exportBook(Context context,List<Contact> contacts,Boolean isAll){
		
		long RawContactId ;
		// Each contact is handled on its own: a failure is logged and the loop goes on, so earlier
		// inserts and updates stay in place.
		for(Contact cnt:contacts){
			
			try {
				String id = null;
				String[] projection = {Contacts._ID};
				// Finds contacts whose display name equals deptName exactly; only the first
				// match's _ID is used.
				Cursor cur = context.getContentResolver().query(Contacts.CONTENT_URI, projection, Contacts.DISPLAY_NAME+"=?",new String[]{cnt.getDeptName() } , null);

				
				if(cur != null){
					if(cur.moveToFirst()){
						  id = cur.getString(cur.getColumnIndex(Contacts._ID));  
				      }  
						// With isAll false and a match found, the mobile number of its first raw
						// contact is updated; e.g. exporting "Sales Office" when it already exists
						// updates the number, while isAll true or no match inserts a new raw
						// contact, so a second "Sales Office" can appear.
						if(id !=null && !id.equals("") && !isAll){
							Cursor con = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID}, 
									  RawContacts.CONTACT_ID + "=?", 
									    new String[] { String.valueOf(id) }, 
									    null);
							try{
							    // A contact with no raw contact row gets nothing written for this
							    // entry.
							    if (con.moveToFirst()) {
							         RawContactId = con.getLong(0);
							         updateBook(context ,RawContactId , cnt);
							         
							    }
							}finally{
							    con.close();
							}
						}else{
							insertBook(context,cnt);
						}
						
						cur.close();
					}
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Contact exportBook Error", String.valueOf(e.getMessage()));
			}
			
		}
	}
	
	/**
	 * Writes the contact as three separate inserts: an empty raw contact, whose id is parsed from
	 * the returned URI, then a name row and a mobile phone row linked to it, so a failure after
	 * the first insert leaves the earlier rows in place.
	 */
	public void insertBook(Context context,Contact con){
		
		try {
			ContentValues values = new ContentValues();
			Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);
			
			// values is reused, so it is cleared before each data row to drop the previous row's
			// columns.
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);

			// The whole deptName is stored as GIVEN_NAME; no family name is set.
			values.put(StructuredName.GIVEN_NAME, con.getDeptName());
			context.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
			
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			
			values.put(Phone.NUMBER, con.getPhone());
			values.put(Phone.TYPE, Phone.TYPE_MOBILE); 
			context.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
		} catch (Exception e) {
			Log.e("Contact insertBook Error", e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes only the number on this raw contact's phone rows of mobile type; if it has none, the
	 * update matches zero rows and no phone is added.
	 */
	public void updateBook(Context context,long raw_contact_id,Contact con){
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation operation;
		
		
		operation = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)  
                .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? AND "  
                        + ContactsContract.Data.MIMETYPE + " = ? AND " + Phone.TYPE + "=?",  
                        new String[] { String.valueOf(raw_contact_id),  
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,String.valueOf(Phone.TYPE_MOBILE) })  
                .withValue(Phone.NUMBER, con.getPhone())  
                .build();  
		
		
		
		operations.add(operation);
		try {
			// Errors from the provider are printed here and not rethrown.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
}

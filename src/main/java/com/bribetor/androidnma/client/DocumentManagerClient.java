package com.bribetor.androidnma.client;

import com.loopj.android.http.RequestParams;

public class DocumentManagerClient extends BaseClient{
	
	/**
	 * 查询文件文件夹列表参数封装
	 * @param id		 	文件夹id
	 * @param group		 	是否是群组文件夹 ，0：非群组，1：群组
	 * @param searchTitle 	文件或文件夹名称关键字
	 * @return RequestParams对象
	 * @throws Exception
	 */
	public RequestParams getDocumentListParam(String id,String group,String searchTitle) throws Exception {
		RequestParams params = commonParams();
		params.add("ID", id);
		params.add("GROUP", group);
		params.add("SEARCHTITLE", searchTitle);
		return params;
	}
	/**
	 * 添加文件夹参数封装
	 * @param id	文件夹的parent_id
	 * @param name	文件夹的名称
	 * @return RequestParams对象
	 */
	public RequestParams addDocumentFolderParam(String id, String name)throws Exception{
		RequestParams params = commonParams();
		params.add("ID", id);
		params.add("NAME", name);
		// GROUP is always "1", so new folders are only ever created as group folders.
		params.add("GROUP", "1"); //群组新增文件夹
		return params;
	}
	/**
	 * 移动文件或文件夹参数封装
	 * @param srcList 		需要移动的文件或文件夹id
	 * @param target		移动到的文件夹id
	 * @return RequestParams对象
	 */
	public RequestParams moveDocumentParams(String srcList, String target)throws Exception{
		RequestParams params = commonParams();
		// srcList is sent as one string; it is not split or checked here.
		params.add("SRCLIST", srcList);
		params.add("TARGET", target);
		return params;
	}
	
	/**
	 * 删除文件或文件夹参数封装
	 * @param id 		父文件夹id
	 * @param group		是否是群组文件,0表示个人文件，1表示群组文件
	 * @param ids		被删除的文件或文件夹ids
	 * @return RequestParams对象
	 * @throws Exception
	 */
	public RequestParams deleteDocumentParams(String id, String group, String ids)throws Exception{
		RequestParams params = commonParams();
		params.add("ID", id);
		params.add("GROUP", group);
		params.add("DELETE_IDS", ids);
		return params;
	}
}

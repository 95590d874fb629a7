package com.bribetor.androidnma.activity.contact;

/**
 * Callbacks from contact list views to their host, used to reload data and keep the
 * selected-person cache in step.
 */
public interface ConRefreshDataInterface  {
	
	/**
	 * 刷新列表的数据
	 * @param orgId
	 * @param deptId
	 * @param isDbUpdate
	 * @param type
	 */	
	public void refreshData(String orgId,String deptId,String isDbUpdate,String type);
	
	/**
	 * 点击单位条目
	 * @param orgId
	 * @param orgName
	 * @param flag
	 */	
	public void queryUnitData(String orgId, String orgName,int flag);	
	
	/**
	 * 点击部门条目
	 * @param orgId
	 * @param keyword
	 * @param flag
	 */	
	public void queryAllPersons(String orgId,String keyword,String flag);

	
	/**
	 * 选中人员的对号 点击
	 * @param orgId
	 * @param orgName
	 * @param deptId
	 * @param deptName
	 * @param personName
	 */	
	public void addPerson(String orgId,String orgName,
			String deptId,String deptName,String personName);
	
	
	/**
	 * 取消选中人员的对号
	 * @param orgId
	 * @param deptId
	 */	
	public void delPerson(String orgId,String deptId);
	
	/**
	 * 确认部门人员全选，更新修改缓存
	 * @param orgId
	 * @param deptId
	 */
	public void addDeptPersons(String orgId,String deptId);
	
	/**
	 * 撤销部门人员确定更新，删除缓存
	 * @param tag
	 * @param orgId
	 * @param deptId
	 */
	public void delDeptPersons(int tag,String orgId,String deptId);
	
	/**
	 * 修改父子节点的复选框状态
	 */
	public void DeptPerson2Cache();

}

package com.bribetor.ioop.bcs.agreement.pojo.menu;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 功能说明                 ：菜单功能<br>
 */
public interface Menu extends IMutual {
	
	
}

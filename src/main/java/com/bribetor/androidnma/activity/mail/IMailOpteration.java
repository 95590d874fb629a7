package com.bribetor.androidnma.activity.mail;

/**
 * Operations a mail list row asks of its screen.
 */
public interface IMailOpteration {
	/***
	 * 删除一封邮件
	 * @param postion 行号
	 */
	void del(int postion);

	/***
	 * 将一封邮件置为已读
	 * @param postion 行号
	 */
	void read(int postion);
}

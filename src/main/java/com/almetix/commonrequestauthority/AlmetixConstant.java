package com.almetix.commonrequestauthority;

/**
 * 授权模块公用常量。
 * <p>
 * CommonMethod 实现此接口以便不加限定地使用这里的常量；目前授权流程用到的常量
 * （如连接/读取超时）都由 CommonMethod 自己声明，这里不再重复定义。
 */
public interface AlmetixConstant {

}

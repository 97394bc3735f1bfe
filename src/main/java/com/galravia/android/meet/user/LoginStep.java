/*
 * Steps of the login flow that the login screens keep track of.
 */
package com.galravia.android.meet.user;

/**
 * 登录步骤
 */
public enum LoginStep {
    ChooseLoginWay,
    InputLoginInfo,
    RegUser,
    RegUserInfo,
    ForgetPassword
}

package com.zenvavia.jmsmk.module.account.login.presenter

import androidx.lifecycle.MutableLiveData

import com.zenvavia.jmsmk.util.BaseViewModel

/**
 * 功能：登录
 */
class LoginViewModel : BaseViewModel() {

    //登录方式
    public val loginModel = MutableLiveData(0)
    //线程登录方式
    public val threadLoginType = MutableLiveData(-1)
    //一键登录token
    public val oneKeyToken = MutableLiveData("")


}

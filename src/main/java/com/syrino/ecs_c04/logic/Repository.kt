/*
 * Gathers the app's local settings and its server calls behind one singleton. The save and get
 * pairs pass straight through to LoginDao, HttpDao, MineDao and OtherDao. Each server call wraps a
 * RetrofitHttp request in fire, which runs it on Dispatchers.IO inside a liveData builder and
 * gives the caller a LiveData that emits one Result. A call succeeds with either the whole
 * response or one field taken out of it. It fails either on a null check or on any Exception
 * thrown by the request, so observers only need to test the Result.
 */
package com.syrino.ecs_c04.logic

import androidx.lifecycle.liveData
import com.syrino.ecs_c04.logic.dao.HttpDao
import com.syrino.ecs_c04.logic.dao.LoginDao
import com.syrino.ecs_c04.logic.dao.MineDao
import com.syrino.ecs_c04.logic.dao.OtherDao
import com.syrino.ecs_c04.logic.network.RetrofitHttp
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * As a Kotlin object it has a single shared instance, and it declares no fields, so every stored
 * value lives in the DAOs it forwards to.
 */
object Repository {
    //缓存登陆账号信息到本地
    fun saveLoginAccount(loginAccount: String) =
        LoginDao.saveLoginAccount(loginAccount)

    /**
     * Returns what saveLoginAccount last passed to LoginDao; the value before any save is whatever
     * LoginDao returns.
     */
    fun getLoginAccount() = LoginDao.getLoginAccount()

    //缓存登陆账号密码信息到本地
    fun saveLoginPassword(loginPassword: String) =
        LoginDao.saveLoginPassword(loginPassword)

    /**
     * Reads back the password stored by saveLoginPassword above.
     */
    fun getLoginPassword() = LoginDao.getLoginPassword()


    //缓存所需文件路径
    fun saveFilePath(filePath: String) = LoginDao.saveFilePath(filePath)
    fun getFilePath() = LoginDao.getFilePath()

    //缓存用户code
    fun saveUserCode(userCode: String) = LoginDao.saveUserCode(userCode)
    /**
     * The user code is stored as a String, matching saveUserCode.
     */
    fun getUserCode() = LoginDao.getUserCode()

    //缓存sieIp
    fun saveSieIp(sieIp: String) = LoginDao.saveSieIp(sieIp)
    /**
     * sieIp and siePort are both stored as String, while userId and the WebSocket port below are
     * stored as Int.
     */
    fun getSieIp() = LoginDao.getSieIp()
    //缓存siePort
    fun saveSiePort(siePort: String) = LoginDao.saveSiePort(siePort)
    fun getSiePort() = LoginDao.getSiePort()

    //缓存DomainCode
    fun saveDomainCode(domainCode: String) = LoginDao.saveDomainCode(domainCode)

    fun getDomainCode() = LoginDao.getDomainCode()
    //缓存userName
    fun saveUserName(userName: String) = LoginDao.saveUserName(userName)
    fun getUserName() = LoginDao.getUserName()
    //缓存userImg
    fun saveUserImg(imgUrl: String) = LoginDao.saveUserImg(imgUrl)
    fun getUserImg() = LoginDao.getUserImg()
    //缓存userSeat
    fun saveUserSeat(userSeat: String) = LoginDao.saveUserSeat(userSeat)
    fun getUserSeat() = LoginDao.getUserSeat()
    //缓存loginName
    fun saveLoginName(loginName: String) = LoginDao.saveLoginName(loginName)
    fun getLoginName() = LoginDao.getLoginName()

    //缓存userId
    fun saveUserId(userId: Int) = LoginDao.saveUserId(userId)
    /**
     * Returns the Int stored by saveUserId.
     */
    fun getUserId() = LoginDao.getUserId()

    //缓存外网ip
    fun saveExternalIp(external: String) = LoginDao.saveExternalIp(external)
    fun getExternalIp() = LoginDao.getExternalIp()

    //缓存WebSocket端口
    fun saveWebSocketPort(webSockerPort: Int) = LoginDao.saveWebSocketPort(webSockerPort)
    /**
     * Reads back the Int port stored by saveWebSocketPort.
     */
    fun getWebSocketPort() = LoginDao.getWebSocketPort()


    //==================================请求地址====================================
    fun saveIp(ip: String) = HttpDao.saveIp(ip)
    /**
     * HttpDao exposes the request address as properties, so these getters read ip, port, domain
     * and httpPath directly instead of calling getter functions as the LoginDao pairs do.
     */
    fun getIp() = HttpDao.ip
    fun savePort(port: String) = HttpDao.savePort(port)
    fun getPort() = HttpDao.port
    fun saveDomain(domain: String) = HttpDao.saveDomain(domain)
    fun getDomain() = HttpDao.domain
    fun saveHttpPath(path: String) = HttpDao.saveHttpPath(path)
    fun getHttpPath() = HttpDao.httpPath
    /**
     * Returns HttpDao's isHttpPathExist value unchanged; no check is made here.
     */
    fun isHttpPathExist() = HttpDao.isHttpPathExist
    //=====================庭审编号===========================
    fun setTrialCode(trialCode: String) = HttpDao.setTrialCode(trialCode)

    /**
     * The trial code uses set instead of save in its name, but it also just forwards to HttpDao
     * and is read back from its trialCode property.
     */
    fun getTrialCode() = HttpDao.trialCode


    //高清流畅
    fun saveIsHighDefinition(isDefinition:Boolean) = MineDao.saveIsHighDefinition(isDefinition)
    /**
     * MineDao holds these Boolean preferences, and each get returns what the matching save stored.
     */
    fun getIsHighDefinition() = MineDao.getIsHighDefinition()

    //语音模式
    fun saveVoiceType(voiceType:Boolean) = MineDao.saveVoiceType(voiceType)
    fun getVoiceType() = MineDao.getVoiceType()

    //消息语音提醒设置
    fun saveIsOpenMsgVoice(openMsgVoice:Boolean) = MineDao.saveIsOpenMsgVoice(openMsgVoice)
    fun getIsOpenMsgVoice() = MineDao.getIsOpenMsgVoice()
    //消息震动提醒设置
    fun saveIsOpenMsgShake(openMsgShake:Boolean) = MineDao.saveIsOpenMsgShake(openMsgShake)
    fun getIsOpenMsgShake() = MineDao.getIsOpenMsgShake()


    //软件更新信息
    fun setUpdateInfo(info:String) = OtherDao.setUpdateInfo(info)
    /**
     * Update info is read from OtherDao's updateInfo property, not through a getter function.
     */
    fun getUpdateInfo() = OtherDao.updateInfo

    //================================================================
    /**
     * 重点在于将自动切换线程的代码包装进fire()线程代码块中
     */

    //登陆
    fun login(body: RequestBody) = fire(Dispatchers.IO) {
        // On success login passes on the whole response. Its only failure inside the block is a
        // null response, and any exception is left to fire.
        val response = RetrofitHttp.login(body)
        if (response != null) Result.success(response)
        else Result.failure(java.lang.RuntimeException("登陆失败"))
    }

    //测试连接正确性
    fun testHttp(body: RequestBody) = fire(Dispatchers.IO) {
        // Same shape as login: the whole response on success, a failure with its own message on
        // null.
        val response = RetrofitHttp.testHttp(body)
        if (response != null) Result.success(response)
        else Result.failure(java.lang.RuntimeException("测试连接失败"))
    }

    //修改密码
    fun changePassword(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.changePassword(body)
        if (response != null) Result.success(response)
        else Result.failure(java.lang.RuntimeException("修改密码失败"))
    }

    //查询用户
    fun searchPeople(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.searchPeople(body)
        // searchPeople keeps only response.result, so observers get that value and not the
        // wrapper, and a null result becomes a failure.
        val result = response.result
        if (result != null) Result.success(result)
        else Result.failure(java.lang.RuntimeException("查询用户失败"))
    }

    //添加好友
    fun addFriend(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.addFriend(body)
        // addFriend tests response.code instead of the response itself and then passes on the
        // whole response, so a code of any value counts as success.
        if (response.code != null) Result.success(response)
        else Result.failure(java.lang.RuntimeException("添加好友出错"))
    }
    //删除好友
    fun deleteFriend(body: RequestBody) = fire(Dispatchers.IO) {
        // Calls RetrofitHttp.deletFriend, spelled as it stands.
        val response = RetrofitHttp.deletFriend(body)
        if (response != null) Result.success(response)
        else Result.failure(java.lang.RuntimeException("删除好友出错"))
    }


    //发送消息
    fun sendPersonMessage(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.sendPersonMessage(body)
        if (response != null) Result.success(response)
        else Result.failure(java.lang.RuntimeException("发送消息失败"))
    }

    //单个文件上传
    fun upLoadFile(file: MultipartBody.Part) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.upLoadFile(file)
        // An upload counts as done only when the reply's result field is non-null, and only that
        // field reaches the observer.
        val result = response.result
        if (result != null) Result.success(result)
        else Result.failure(java.lang.RuntimeException("文件上传失败"))
    }

    //获取历史聊天记录
    fun getChatContent(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.getChatContent(body)
        // This one unwraps obj.msgList rather than result. A null list is the only failure case
        // apart from a thrown exception.
        val msg = response.obj.msgList
        if (msg != null) Result.success(msg)
        else Result.failure(java.lang.RuntimeException("获取聊天记录失败"))
    }

    //获取庭审记录
    fun getTrial(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.getTrial(body)
        // Unwraps result the same way as searchPeople; getCase, getMeetingByTrialCode,
        // queryTrialMeetChat, getTrialPeople and getTrialRecord follow this pattern too.
        val result = response.result
        if (result != null) Result.success(result)
        else Result.failure(java.lang.RuntimeException("获取庭审记录失败"))
    }

    //获取案件记录
    fun getCase(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.getCase(body)
        val result = response.result
        if (result != null) Result.success(result)
        else Result.failure(java.lang.RuntimeException("获取案件记录失败"))
    }

    //根据庭审编号获取会议
    fun getMeetingByTrialCode(body: RequestBody) =
        fire(Dispatchers.IO) {
            val response = RetrofitHttp.getMeetingByTrialCode(body)
            val result = response.result
            if (result != null) Result.success(result)
            else Result.failure(java.lang.RuntimeException("获取会议失败"))
        }

    //增加案件卷宗
    fun addCaseFile(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.addCaseFile(body)
        // Whole response on success, as in login.
        if (response != null) Result.success(response)
        else Result.failure(java.lang.RuntimeException("增加案件卷宗失败"))
    }

    //增加庭审笔录签名
    fun addTrialSignature(body: RequestBody) =
        fire(Dispatchers.IO) {
            val response = RetrofitHttp.addTrialSignature(body)
            if (response != null) Result.success(response)
            else Result.failure(java.lang.RuntimeException("增加庭审笔录签名失败"))
        }

    //查询庭审中聊天记录
    fun queryTrialMeetChat(body: RequestBody) =
        fire(Dispatchers.IO) {
            val response = RetrofitHttp.queryTrialMeetChat(body)
            val result = response.result
            if (result != null) Result.success(result)
            else Result.failure(java.lang.RuntimeException("查询庭审聊天记录失败"))
        }

    //发送庭审中消息
    fun sendTrialMeetMessage(body: RequestBody) =
        fire(Dispatchers.IO) {
            val response = RetrofitHttp.sendTrialMeetMessage(body)
            // Sending a trial message returns the whole response, unlike queryTrialMeetChat, which
            // unwraps result.
            if (response != null) Result.success(response)
            else Result.failure(java.lang.RuntimeException("发送庭审消息失败"))
        }

    //通过会议编号获得庭审编号
    fun getTrialCodeByMeetingId(body: RequestBody) =
        fire(Dispatchers.IO) {
            // The meeting-to-trial-code lookup passes on the whole response, so any trial code
            // inside it still has to be read by the caller.
            val response = RetrofitHttp.getTrialCodeByMeetingId(body)
            if (response != null) Result.success(response)
            else Result.failure(java.lang.RuntimeException("获取庭审编号失败"))
        }

    //上传庭审笔录签名
    fun upLoadMeetSig(body: RequestBody) =
        fire(Dispatchers.IO) {
            val response = RetrofitHttp.upLoadMeetSig(body)
            if (response != null) Result.success(response)
            else Result.failure(java.lang.RuntimeException("上传签名失败"))
        }

    //获取庭审人员
    fun getTrialPeople(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.getTrialPeople(body)
        val result = response.result
        if (result != null) Result.success(result)
        else Result.failure(java.lang.RuntimeException("获取庭审人员失败"))
    }

    //获取庭审笔录
    fun getTrialRecord(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.getTrialRecord(body)
        val result = response.result
        if (result != null) Result.success(result)
        else Result.failure(java.lang.RuntimeException("获取庭审笔录失败"))
    }

    //获取更新
    fun updateApp(body: RequestBody) = fire(Dispatchers.IO) {
        val response = RetrofitHttp.updateApp(body)
        if (response != null) Result.success(response)
        else Result.failure(java.lang.RuntimeException("获取更新失败"))
    }

    //查询人脸识别状态
    fun getIdentificationStatus(body: RequestBody) =
        fire(Dispatchers.IO) {
            val response = RetrofitHttp.getIdentificationStatus(body)
            // The identification status, address and update calls share the login pattern of
            // passing on the whole response.
            if (response != null) Result.success(response)
            else Result.failure(java.lang.RuntimeException("查询人脸识别状态失败"))
        }
    //获取人脸录入的地址
    fun getIdentificationAddress(body: RequestBody) =
        fire(Dispatchers.IO) {
            val response = RetrofitHttp.getIdentificationAddress(body)
            if (response != null) Result.success(response)
            else Result.failure(java.lang.RuntimeException("获取人脸录入地址失败"))
        }

    //修改人脸识别信息
    fun updateUserAuthInfo(body : RequestBody) =
        fire(Dispatchers.IO) {
            val response = RetrofitHttp.updateUserAuthInfo(body)
            if (response != null) Result.success(response)
            else Result.failure(java.lang.RuntimeException("修改人脸识别信息失败"))
        }

    //获取组织架构和好友
    fun getOrganizationAndFriends(body : RequestBody) =
        fire(Dispatchers.IO) {
            // Unlike the other calls this goes through repositoryGetOrganizationAndFriends and
            // getOrThrow. If that throws, fire's catch turns the exception into a failed Result;
            // otherwise the null check below applies.
            val response = repositoryGetOrganizationAndFriends(body).getOrThrow()
            if (response != null) Result.success(response)
            else Result.failure(java.lang.RuntimeException("获取组织架构和好友失败"))
        }



    /**
     * liveData()函数传参
     *
     * @param context 协程上下文
     * @param block 要执行的协程执行块，返回值为一个Result<T>
     * @return 返回值是LiveData<Result<T>>
     */
    private fun <T> fire(
        context: CoroutineContext,
        block: suspend () -> Result<T>
    ) = liveData(context) {
        // try is used as an expression, so result is either the Result that block returns itself,
        // success or failure, or a failure wrapping any Exception it throws. For example, an error
        // thrown inside RetrofitHttp.login arrives here and is emitted as Result.failure(error)
        // instead of ending the coroutine with an exception.
        val result = try {
            block()
        } catch (e: Exception) {
            // The type argument T is given explicitly because this branch has no other value to
            // infer it from.
            Result.failure<T>(e)
        }
        // emit runs once per run of the block, so each LiveData from fire delivers a single
        // Result. The liveData builder starts the block only when the LiveData gets an active
        // observer, so a request does not run until its LiveData is observed.
        emit(result)
    }

}

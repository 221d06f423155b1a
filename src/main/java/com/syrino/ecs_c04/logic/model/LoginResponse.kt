/*
 * Models the reply to a login request as a tree of read-only data classes with no logic of their
 * own. A LoginResponse holds a code, a desc and an Obj. The Obj holds the user id, a LoingUser
 * record, a menu list and a PlatConfig, which in turn nests a PlatEnt and a PlatProduct. Every
 * property is declared non-null, and all of these classes compare, hash and copy by value.
 */
package com.syrino.ecs_c04.logic.model

/**
 * The shown code gives no meaning to any particular code value.
 */
data class LoginResponse(
    val code: Int,
    val desc: String,
    val obj: Obj
) {
    /**
     * menu_list is typed List<Any>, so readers must check or cast each element.
     */
    data class Obj(
        val LOGIN_USER_ID: Int,
        val loing_user: LoingUser,
        val menu_list: List<Any>,
        val platConfig: PlatConfig
    )

    /**
     * Times such as createTime stay as String. password is typed Any, so its concrete type is
     * fixed only where an instance is built.
     */
    data class LoingUser(
        val activeEntCode: String,
        val address: String,
        val createTime: String,
        val createUserId: Int,
        val depName: String,
        val domainCode: String,
        val email: String,
        val entCode: String,
        val entName: String,
        val entParams: String,
        val id: Int,
        val idNumber: String,
        val idType: Int,
        val idTypeName: String,
        val imgUrl: String,
        val ischarge: Int,
        val ischargeName: String,
        val isdel: Int,
        val jobCode: String,
        val jobName: String,
        val loginName: String,
        val mobilePhone: String,
        val name: String,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val password: Any,
        val sex: Int,
        val sexName: String,
        val treeList: List<Any>,
        val updateTime: String,
        val updateUserId: Int,
        val userCode: String,
        val userDepCode: String,
        val userParams: String,
        val userServiceType: String,
        val userServiceTypeName: String,
        val userType: Int,
        val userTypeName: String
    )

    /**
     * Settings such as HTTP_TIMEOUT and smr_enable_plat_video_rec are String and must be parsed by
     * callers. tcpPort and webSocketPort are already Int.
     */
    data class PlatConfig(
        val FILE_SERV_URL_INNER: String,
        val FILE_SERV_URL_OUT: String,
        val HTTP_TIMEOUT: String,
        val TIAN_MAP_KEY: String,
        val entCode: String,
        val extranetIp: String,
        val filesServerVisit: String,
        val hasContact: Boolean,
        val hasMessage: Boolean,
        val intranetIp: String,
        val isExternalNetwork: Boolean,
        val platEnt: PlatEnt,
        val platProduct: PlatProduct,
        val productCode: String,
        val pushConfig: String,
        val smr_alarm_handler_url: String,
        val smr_auto_train_service_url: String,
        val smr_detection_labels: String,
        val smr_enable_plat_video_rec: String,
        val smr_odtclient_timeout_connect: String,
        val smr_screenshot_base_url: String,
        val smr_screenshot_local_store_basedir: String,
        val smr_test_img_basedir: String,
        val smr_video_base_url: String,
        val tcpClientAccount: String,
        val tcpPort: Int,
        val tcpServerAccount: String,
        val webServerUrl: String,
        val webSocketPort: Int
    )

    /**
     * Like LoingUser, it holds entCode and untyped negativeFields and treeList lists.
     */
    data class PlatEnt(
        val entCode: String,
        val entName: String,
        val entParams: String,
        val entType: String,
        val id: Int,
        val isdel: Int,
        val level: Int,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val parentCode: String,
        val priority: Int,
        val shortName: String,
        val treeList: List<Any>,
        val updateTime: String,
        val updateUserId: Int
    )

    /**
     * productCode also appears in PlatConfig, and nothing here checks that the two values match.
     */
    data class PlatProduct(
        val createTime: String,
        val createUserId: Int,
        val id: Int,
        val isdel: Int,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val productCode: String,
        val productName: String,
        val productParams: String,
        val productTitle: String,
        val treeList: List<Any>,
        val updateTime: String,
        val updateUserId: Int
    )
}

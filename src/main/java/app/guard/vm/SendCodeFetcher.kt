/*
 * Requests a registration verification code for the given phone number and returns the service's
 * result.
 */
package app.guard.vm

import api.ApiClient

// 注册验证码请求：返回发送验证码接口的结果
class SendCodeFetcher(
    private val phone: String,
) {

    suspend fun fetch() = ApiClient.getService().sendValidCode("register", phone)
}

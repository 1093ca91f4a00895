/*
 * Holds one request state as a status plus either data on success or a code and msg on failure.
 */
package app.request

class Resource<T> {
    @JvmField
    var data: T? = null
    @JvmField
    var msg: String? = null
    @JvmField
    var code: Int? = null

    @JvmField
     val  status :Int

    constructor(status: Int) {
        this.status = status
    }

    /**
     * 成功
     */
    constructor( t: T? ) : this(2) {
        // This constructor always sets status 2, and data may still be null.
        data = t
    }

    /**
     * 失败
     */
    constructor(status: Int, code: Int?, msg: String?) : this(status) {
        this.code = code
        this.msg = msg
    }


    override fun toString(): String {
        // code is left out of this text.
        return "LiveDataWrapper{" +
                "status=" + status +
                ", data=" + data +
                ", msg='" + msg + '\''.toString() +
                '}'
    }

}

package app.request

import androidx.appcompat.widget.EnumNames

class Resource<T> {
    var data: T? = null
    var msg: String? = null
    var code: Int? = null

     val  status :Int

    constructor(status: Int) {
        this.status = status
    }

    /**
     * 成功
     */
    constructor( t: T ) : this(2) {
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
        return "LiveDataWrapper{" +
                "status='" + EnumNames.statusName(status) + '\'' +
                ", data=" + data +
                ", msg='" + msg + '\''.toString() +
                '}'
    }

}

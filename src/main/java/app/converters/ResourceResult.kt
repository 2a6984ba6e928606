package app.converters

typealias ResultStatus = ResourceResult.ResultStatus

/** A loaded resource, or the error message that replaced it. */
class ResourceResult<T>(val status: ResultStatus, val data: T?, val message: String?) {
    enum class ResultStatus { SUCCESS, ERROR }

    companion object {
        /**
         * A success never has a message, and an error never has data.
         */
        fun <T> success(data: T) = ResourceResult(ResultStatus.SUCCESS, data, null)
        fun <T> error(message: String) = ResourceResult<T>(ResultStatus.ERROR, null, message)
    }
}

// Stand-in for the host platform's ORM: an error raised by the data store, with its error code.
package kd.bos.orm.query;

import kd.bos.exception.ErrorCode;

public class ORMException extends RuntimeException {

    private final ErrorCode errorCode;

    public ORMException(ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

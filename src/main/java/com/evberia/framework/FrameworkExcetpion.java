package com.evberia.framework;

/**
 * 自定义异常
 */
public class FrameworkExcetpion extends RuntimeException {
    /**
     * Unchecked, so it is thrown without a throws clause, e.g. by getMethodMap for a null class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 空构造函数
     */
    public FrameworkExcetpion() {

    }

    /**
     * @param msg
     *            异常信息
     */
    public FrameworkExcetpion(String msg) {
        super(msg);
    }

    /**
     * @param msg
     *            异常信息
     * @param cause
     *            异常原因
     */
    public FrameworkExcetpion(String msg, Throwable cause) {
        super(msg, cause);
    }
}

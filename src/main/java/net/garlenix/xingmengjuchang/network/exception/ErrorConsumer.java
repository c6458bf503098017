/*
 * Adapts RxJava error callbacks so that subclasses always receive an ApiException, converting any
 * other Throwable through ApiException.handleException.
 */
package net.garlenix.xingmengjuchang.network.exception;

import io.reactivex.functions.Consumer;

public abstract class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable e) throws Exception {
        error(e instanceof ApiException ? (ApiException) e : ApiException.handleException(e));
    }

    /**
     * 自定义错误处理
     */
    protected abstract void error(ApiException ex);
}

// Stand-in for the Zendesk Support SDK's ZendeskCallback (not served by Maven Central): the answer to a request.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}

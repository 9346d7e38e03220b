// Stands in for the unpublished helper library com.rsung.dhbplugin: the callback through which
// HttpRequestUtils hands a request's answer (or its failure) back to the screen that sent it.
package com.rsung.dhbplugin.network;

public interface NetworkCallback {

    /** what: the request code the caller gave; result: the response text or the server's code. */
    void networkSuccess(int what, Object result);

    /** what: the request code the caller gave; error: the failed call, a message or an exception text. */
    void networkFailure(int what, Object error);
}

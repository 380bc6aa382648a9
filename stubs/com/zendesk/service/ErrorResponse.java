// Stand-in for the Zendesk Support SDK's ErrorResponse (not served by Maven Central): why a request failed.
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}

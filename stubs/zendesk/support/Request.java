// Stand-in for the Zendesk Support SDK's Request (not served by Maven Central): one support ticket.
package zendesk.support;

public class Request {
}

// Stand-in for the Zendesk Support SDK's AnonymousIdentity (not served by Maven Central): a user with no name or e-mail.
package zendesk.core;

public class AnonymousIdentity implements Identity {
}

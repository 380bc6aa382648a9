// Stand-in for the Zendesk Support SDK's Configuration (not served by Maven Central): settings handed to a support screen.
package zendesk.configurations;

public interface Configuration {
}

// Stand-in for the Zendesk Support SDK's Identity (not served by Maven Central): who the tickets come from.
package zendesk.core;

public interface Identity {
}

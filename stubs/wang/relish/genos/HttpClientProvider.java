package wang.relish.genos;

/**
 * Stand-in for genos (wang.relish.genos, a debug panel no registry serves): what the panel hands its plug-ins for
 * network access. No plug-in of this project uses it, so it has no members.
 */
public interface HttpClientProvider {
}

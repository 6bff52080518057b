/*
 * Uses every ApiConfig default unchanged, adding no overrides of its own.
 */
package app.api;

public class DefaultApiConfig extends ApiConfig {
}

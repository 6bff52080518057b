/*
 * Declares no members, so all its behaviour comes from ApiConfig.
 */
package app.api;

public class ApiSignerVariantP extends ApiConfig {
}

/*
 * Declares no members, so it behaves exactly as ApiConfig does.
 */
package app.api;

public class ApiSignerVariantG extends ApiConfig {
}

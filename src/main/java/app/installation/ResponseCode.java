/*
 * The outcome values that getResponseCode of an installation response returns.
 */
package app.installation;

/**
 * Whether the installation request was accepted (OK) or refused for a bad configuration.
 */
public enum ResponseCode {
  OK,
  BAD_CONFIG
}

// Stand-in for the Firebase app (com.google.firebase:firebase-common): its name and application id
// give the key under which its components keep their data.
package com.google.firebase;

public class FirebaseApp {
  private final String name;
  private final String applicationId;

  public FirebaseApp(String name, String applicationId) {
    this.name = name;
    this.applicationId = applicationId;
  }

  /** The persistence key: the name and the application id. */
  public String getPersistenceKey() {
    // Joins the raw name and application id, unlike Firebase, which joins their URL-safe Base64
    // encodings.
    return name + "+" + applicationId;
  }
}

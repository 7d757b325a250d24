// Stand-in for the Firebase Realtime Database error type; the in-memory database never fails.
package com.google.firebase.database;

public class DatabaseError {
}

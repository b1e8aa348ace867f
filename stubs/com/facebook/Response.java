// Stand-in for the Facebook SDK's Response (a sign-in service, not part of this project).
package com.facebook;

public class Response {
}

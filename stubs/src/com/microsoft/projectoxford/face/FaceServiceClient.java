package com.microsoft.projectoxford.face;

/**
 * Stand-in for the face-recognition cloud client's interface (the cloud service can't be had
 * here). It holds no members: the app only keeps a reference to the client.
 */
public interface FaceServiceClient {
}

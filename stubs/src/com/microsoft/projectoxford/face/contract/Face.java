package com.microsoft.projectoxford.face.contract;

import java.util.UUID;

/**
 * Stand-in for the face-recognition cloud client's face record (the cloud service can't be had
 * here): only the face id.
 */
public class Face {
    public UUID faceId;
}

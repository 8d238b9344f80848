/*
 * Response wrapper with an int status and a list of assistant homework entries.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;

public class GetAssistantHomeWorkResponse {
    public int status;
    public ArrayList<AssistantHomework> info;
}

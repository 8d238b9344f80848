package com.raltadex.renji.model;

/**
 * Reply of "showLessonName": the dialogues of one book of the textbook titles, in the same form as
 * GetDialogsResponse. status 0 is a success.
 */
public class GetLessonsResponse extends GetDialogsResponse {
}

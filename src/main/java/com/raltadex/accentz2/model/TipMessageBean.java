/*
 * Serializable tip message pairing a kind code with its text content.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class TipMessageBean  implements Serializable {
    public int kind;
    public String content;
}

package com.valbetor.livefootballtvfreestreaming.model;

/**
 * Declared by MainActivity's teamsList, which holds no entries.
 */
public class Teams {
}

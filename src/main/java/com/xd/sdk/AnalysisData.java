package com.xd.sdk;

/** The game's data for a channel's analysis (uploadData). */
public class AnalysisData {
}

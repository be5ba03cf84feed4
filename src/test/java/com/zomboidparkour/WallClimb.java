package com.zomboidparkour;

/** Only its name matters: the last parkour class that ParkourAbsentGuard looks for. */
public class WallClimb {}

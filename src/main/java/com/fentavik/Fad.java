package com.fentavik;

// Stand-in for the game's ad wrapper: its ad services are not rebuilt here, and Base only declares it.
public class Fad {
}

package com.fentavik;

// Stand-in for the game's in-app-purchase wrapper: its billing services are not rebuilt here, and Base only creates it.
public class Fiap {
}

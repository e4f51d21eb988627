/*
 * Holds the games array of a parsed list; it has only a getter.
 */
package com.eldevo.minigames;

import java.util.ArrayList;

public class GamesResponse {
    private ArrayList<Game> games;

    public ArrayList<Game> getGames() {
        return games;
    }
}

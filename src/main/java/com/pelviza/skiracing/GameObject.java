/*
 * Plain mutable record for one game entity, holding optional UI actors, position, motion, counters
 * and state flags in package-private fields that other classes read and write directly. Numbers
 * start at zero and flags at false, while the strings and actors stay null until assigned.
 */
package com.pelviza.skiracing;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GameObject {
    Button btn;
    Label lbl;
    Image img;

    int id;
    float x = 0;
    float y = 0;
    float yPre = 0;
    float xPre = 0;
    float width;
    float height;
    int pause = 0;
    float size;
    float forceX = 0;
    float forceY = 0;
    float angle = 0;
    float angleStep = 0;
    float speed = 0;
    float speedSpin = 0;
    float place = 0;
    float posX = 0;
    float posY = 0;
    float radius = 0;
    float yFly = 0;
    float yStart = 0;
    float xStart = 0;


    boolean left = false;
    boolean right = false;
    boolean up = false;
    boolean down = false;
    boolean collect = false;
    boolean hit = false;
    boolean drop = false;
    boolean end = false;
    boolean found = false;
    boolean selected = false;
    boolean pressed = false;
    boolean visible = false;
    boolean move = false;
    /**
     * The contact listener sets fly and flyStart when a player body leaves ground, and clears fly
     * and sets flyEnd when it touches ground again.
     */
    boolean flyStart = false;
    boolean fly = false;
    boolean flyEnd = false;
    boolean start = false;
    boolean connected = false;
    boolean checkDelete = false;
    boolean remove = false;
    boolean killed = false;
    boolean active = false;

    /**
     * The contact listener matches this against player, ground, head, item and end, so it must be
     * set before contacts are processed, since equals is called on it.
     */
    String name;
    String dir;

    int frames = 0;
    int frame = 0;
    int count = 0;
    int count2 = 0;
    int countActive = 0;
    int countMove = 0;
    int countMoveMax = 0;
    int delay = 0;
    int dx = 0;
    int dy = 0;
    int number = 0;
    int score = 0;
    int cell = 0;
    int cellPre = 0;
    int xp = 0;
    int yp = 0;
    int type = 0;
    int direction = 0;
    int countAni = 0;
    int rnd = 0;
    int rnd2 = 0;

    String textUser;
    String textScores;
    String textPlace;
    String textTime;
}

package de.lantedex.utils;

import java.util.Random;

/**
 * One random source shared by the whole game.
 */
public class RandomUtil {
    public static Random rnd = new Random();
}

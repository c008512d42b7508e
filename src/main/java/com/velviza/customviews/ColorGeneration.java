package com.velviza.customviews;

import java.util.Random;

/**
 * Own stand-in for a colour-generator utility: hands out colours at random from a fixed palette,
 * used for the letter avatars of the e-mail lists.
 */
public class ColorGeneration {

    public static final ColorGeneration MATERIAL = new ColorGeneration(new int[]{
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6, 0xff4fc3f7, 0xff4dd0e1,
            0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65, 0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f,
            0xff90a4ae});

    private final int[] colors;
    private final Random random = new Random(System.currentTimeMillis());

    private ColorGeneration(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}

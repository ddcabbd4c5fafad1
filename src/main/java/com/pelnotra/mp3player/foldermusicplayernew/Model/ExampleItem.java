package com.pelnotra.mp3player.foldermusicplayernew.Model;

/**
 * One search result: text1 is the file name shown, text2 the full path.
 */
public class ExampleItem
{
    private String text1;
    private String text2;

    public ExampleItem(String text1, String text2)
    {
        this.text1 = text1;
        this.text2 = text2;
    }

    public String getText1()
    {
        return text1;
    }

    public String getText2()
    {
        return text2;
    }
}

package com.bravolor.qoshiqlari;

/**
 * One song of the list: its title, album and duration text, and the raw resource id that is played.
 */
public class MusicModel {
    private String name;
    private String album;
    private String duration;
    /**
     * Raw resource id that is played. Name, album and duration are display text used as given.
     */
    private int music_file;

    public MusicModel(String name, String album, String duration, int music_file) {
        this.name = name;
        this.album = album;
        this.duration = duration;
        this.music_file = music_file;
    }

    public String getName() {
        return name;
    }

    public String getAlbum() {
        return album;
    }

    public String getDuration() {
        return duration;
    }

    public int getMusic_file() {
        return music_file;
    }
}

package com.dratetia.nexplayplus;

/**
 * The calls MusicUtils and the screens make on the bound MusicPlaybackService.
 */
interface IApolloService
{
    void openFile(String path);
    void open(in long[] list, int position);
    void stop();
    void pause();
    void play();
    void prev();
    void next();
    long duration();
    long position();
    long seek(long pos);
    boolean isPlaying();
    long[] getQueue();
    int getQueuePosition();
    void setQueuePosition(int index);
    void enqueue(in long[] list, int action);
    void moveQueueItem(int from, int to);
    int removeTracks(int first, int last);
    int removeTrack(long id);
    void setShuffleMode(int shufflemode);
    int getShuffleMode();
    void setRepeatMode(int repeatmode);
    int getRepeatMode();
    long getAudioId();
    long getAlbumId();
    long getArtistId();
    String getTrackName();
    String getAlbumName();
    String getArtistName();
    String getPath();
    int getAudioSessionId();
    void toggleFavorite();
    boolean isFavorite();
    boolean isInMostPlayed();
    void addMostPlayed();
    void refresh();
}

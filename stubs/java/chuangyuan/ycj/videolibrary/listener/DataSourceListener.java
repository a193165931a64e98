package chuangyuan.ycj.videolibrary.listener;

/**
 * Stand-in for the video player library's data source type that {@code WholeMediaSource} takes.
 * The player stand-in loads no media, so it asks nothing of the data source.
 */
public interface DataSourceListener {
}

/*
 * Stand-in for the source sites the app scrapes (test class path only): the search, directory,
 * chapter, comic and player pages of four made-up sources, their images and playlists, the plain
 * site pages the directory links to, and the app's agreement pages. Pages are built from the seed's
 * books and sites; {{BASE}} in every link becomes the server's own address when served.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each request is routed by the first segment of its path: sp, xs, bq and mh go to one builder per
 * source, img and ads give PNGs, page gives the agreement pages and site gives the plain site
 * pages. Any RuntimeException on the way, such as an unknown book id or an out-of-range chapter,
 * becomes null. Every directory is split by dirPage into two pages, with the first half of the
 * chapters on page 1 and a next link from there; the bq source lists chapters newest first and
 * marks page 2 by a "_2" suffix on the id. Chapter text reuses the book's paragraphs, rotated by
 * the chapter number. A video episode is served in three steps: a play page, then an m3u8
 * playlist, then a single 188-byte TS segment. Images are generated as solid 90x120 PNGs whose
 * colour comes from the path's hash.
 */
class SitePages {

    static class Book {
        String src, id, title, author, update;
        List<String> chapters;
        List<String> paras;
        int pages;
    }

    static class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final String base;
    private final List<Book> books;
    private final Map<Integer, ApiServer.Site> sites;

    SitePages(String base, List<Book> books, Map<Integer, ApiServer.Site> sites) {
        this.base = base;
        this.books = books;
        this.sites = sites;
    }

    /** The page at path (query already split into q), or null when there is none. */
    Reply serve(String path, Map<String, String> q) throws IOException {
        String[] p = path.substring(1).split("/");
        try {
            switch (p[0]) {
                case "img":
                case "ads":
                    return path.endsWith(".png") ? png(path) : null;
                case "page":
                    return infoPage(p[1]);
                case "site":
                    return sitePage(sites.get(Integer.valueOf(p[1])), q.get("page"));
                case "sp":
                    return video(p, q);
                case "xs":
                    return novel(p, q);
                case "bq":
                    return novelReversed(p, q);
                case "mh":
                    return comic(p, q);
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            // an unknown book, a chapter past the end or a malformed number
            return null;
        }
    }

    private Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>";
        return new Reply("text/html; charset=utf-8", page.replace("{{BASE}}", base).getBytes(StandardCharsets.UTF_8));
    }

    private Book book(String src, String id) {
        for (Book b : books) {
            if (b.src.equals(src) && b.id.equals(id)) {
                return b;
            }
        }
        throw new IllegalArgumentException(id);
    }

    /** Books of the source whose title holds the keyword; none for an empty keyword. */
    private List<Book> hits(String src, String keyword) {
        List<Book> list = new ArrayList<>();
        for (Book b : books) {
            if (b.src.equals(src) && keyword != null && !keyword.isEmpty() && b.title.contains(keyword)) {
                list.add(b);
            }
        }
        return list;
    }

    /** Chapter indexes (0-based) on directory page 1 or 2: the first half, then the rest. */
    private static List<Integer> dirPage(List<Integer> order, int page) {
        int half = (order.size() + 1) / 2;
        return page == 1 ? order.subList(0, half) : order.subList(half, order.size());
    }

    private static List<Integer> order(Book b, boolean newestFirst) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) {
            list.add(i);
        }
        if (newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    private static String paragraphs(Book b, int chapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.paras.size(); i++) {
            sb.append("\u3000\u3000").append(b.paras.get((chapter + i) % b.paras.size())).append("<br>");
        }
        return sb.toString();
    }

    // ---- type 1: video source under /sp ----
    private Reply video(String[] p, Map<String, String> q) {
        if ("search".equals(p[1])) {
            StringBuilder sb = new StringBuilder("<ul class=\"results\">");
            for (Book b : hits("sp", q.get("wd"))) {
                String def = "{{BASE}}/sp/detail/" + b.id;
                sb.append("<li class=\"item\"><a class=\"cover\" href=\"").append(def).append("\"><img src=\"{{BASE}}/img/sp/")
                        .append(b.id).append(".png\"></a><h3><a href=\"").append(def).append("\">").append(b.title)
                        .append("</a></h3><p class=\"actor\">").append(b.author).append("</p><p class=\"note\">")
                        .append(b.update).append("</p></li>");
            }
            return html("影片搜索", sb.append("</ul>").toString());
        }
        Book b = book("sp", p[2]);
        if ("detail".equals(p[1])) {
            int page = "2".equals(q.get("p")) ? 2 : 1;
            StringBuilder sb = new StringBuilder("<div class=\"info\"><h1>" + b.title + "</h1><p class=\"actor\">"
                    + b.author + "</p></div><div class=\"playlist\"><ul>");
            for (int i : dirPage(order(b, false), page)) {
                sb.append("<li><a href=\"{{BASE}}/sp/play/").append(b.id).append('/').append(i + 1).append("\">")
                        .append(b.chapters.get(i)).append("</a></li>");
            }
            if (page == 2) {
                sb.append("<li><a href=\"{{BASE}}/sp/down/").append(b.id).append("\">高清下载</a></li>");
            }
            sb.append("</ul></div>");
            if (page == 1) {
                sb.append("<div class=\"pager\"><a class=\"next\" href=\"{{BASE}}/sp/detail/").append(b.id).append("?p=2\">下一页</a></div>");
            }
            return html(b.title, sb.toString());
        }
        int n = Integer.parseInt(p[3].replaceAll("\\..*", ""));
        String episode = b.chapters.get(n - 1);
        if ("play".equals(p[1])) {
            // the player asks for the playlist both through the video element and a script request
            String m3u8 = "{{BASE}}/sp/media/" + b.id + "/" + n + ".m3u8";
            return html(b.title + " " + episode, "<h1>" + b.title + " " + episode + "</h1><video id=\"player\" controls autoplay src=\""
                    + m3u8 + "\"></video><script>var x=new XMLHttpRequest();x.open('GET','" + m3u8 + "');x.send();</script>");
        }
        if (p[3].endsWith(".m3u8")) {
            String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + n + ".ts\n#EXT-X-ENDLIST\n";
            return new Reply("application/vnd.apple.mpegurl", list.getBytes(StandardCharsets.UTF_8));
        }
        // one MPEG-TS null packet as the only segment
        byte[] ts = new byte[188];
        Arrays.fill(ts, (byte) 0xFF);
        ts[0] = 0x47;
        ts[1] = 0x1F;
        ts[3] = 0x10;
        return new Reply("video/mp2t", ts);
    }

    // ---- type 2: novel source under /xs (GET search, directory in reading order) ----
    private Reply novel(String[] p, Map<String, String> q) {
        if ("search".equals(p[1])) {
            StringBuilder sb = new StringBuilder("<table id=\"list\"><tr class=\"head\"><th>书名</th><th>作者</th><th>最新章节</th></tr>");
            for (Book b : hits("xs", q.get("q"))) {
                sb.append("<tr class=\"book\"><td><a href=\"{{BASE}}/xs/book/").append(b.id).append("\">").append(b.title)
                        .append("</a></td><td>").append(b.author).append("</td><td>").append(b.update).append("</td></tr>");
            }
            return html("小说搜索", sb.append("</table>").toString());
        }
        Book b = book("xs", p[2]);
        if ("book".equals(p[1])) {
            int page = p.length > 3 ? Integer.parseInt(p[3]) : 1;
            StringBuilder sb = new StringBuilder("<div class=\"cover\"><img src=\"{{BASE}}/img/xs/" + b.id + ".png\"></div>"
                    + "<div class=\"info\"><h1>" + b.title + "</h1><p class=\"author\">作者：" + b.author
                    + "</p><p class=\"update\">最新：" + b.update + "</p></div><dl class=\"chapters\"><dt>正文</dt>");
            if (page == 1) {
                sb.append("<dd><a href=\"{{BASE}}/xs/txt/").append(b.id).append("\">TXT下载</a></dd>");
            }
            for (int i : dirPage(order(b, false), page)) {
                sb.append("<dd><a href=\"{{BASE}}/xs/read/").append(b.id).append('/').append(i + 1).append("\">")
                        .append(b.chapters.get(i)).append("</a></dd>");
            }
            sb.append("</dl>");
            if (page == 1) {
                sb.append("<div class=\"page\"><a id=\"next_dir\" href=\"{{BASE}}/xs/book/").append(b.id).append("/2\">下一页</a></div>");
            }
            return html(b.title, sb.toString());
        }
        int n = Integer.parseInt(p[3]);
        String title = b.chapters.get(n - 1);
        String links = "<a id=\"dir\" href=\"{{BASE}}/xs/book/" + b.id + "\">目录</a>";
        if (n < b.chapters.size()) {
            // the last chapter has no next link
            links += "<a id=\"next\" href=\"{{BASE}}/xs/read/" + b.id + "/" + (n + 1) + "\">下一章</a>";
        }
        return html(title, "<div class=\"read\"><h1 class=\"title\">" + title + "</h1><div id=\"content\">"
                + paragraphs(b, n) + "</div><div class=\"bottom\">" + links + "</div></div>");
    }

    // ---- type 2: novel source under /bq (POST search, directory newest first) ----
    private Reply novelReversed(String[] p, Map<String, String> q) {
        if ("search.php".equals(p[1])) {
            StringBuilder sb = new StringBuilder("<div class=\"result-list\">");
            for (Book b : hits("bq", q.get("searchkey"))) {
                String def = "{{BASE}}/bq/info/" + b.id;
                sb.append("<div class=\"result-item\"><div class=\"pic\"><a href=\"").append(def).append("\"><img src=\"{{BASE}}/img/bq/")
                        .append(b.id).append(".png\"></a></div><div class=\"detail\"><h3><a href=\"").append(def).append("\">")
                        .append(b.title).append("</a></h3><p><span>作者：</span>").append(b.author)
                        .append("</p><p><span>最新：</span>").append(b.update).append("</p></div></div>");
            }
            return html("搜索结果", sb.append("</div>").toString());
        }
        if ("info".equals(p[1])) {
            boolean second = p[2].endsWith("_2");
            Book b = book("bq", p[2].replace("_2", ""));
            StringBuilder sb = new StringBuilder("<div id=\"maininfo\"><h1>" + b.title + "</h1><p>作者：" + b.author
                    + "</p></div><div class=\"listmain\"><dl><dt>《" + b.title + "》正文</dt>");
            for (int i : dirPage(order(b, true), second ? 2 : 1)) {
                sb.append("<dd><a href=\"{{BASE}}/bq/chapter/").append(b.id).append('/').append(i + 1).append("\">")
                        .append(b.chapters.get(i)).append("</a></dd>");
            }
            if (second) {
                sb.append("<dd><a href=\"{{BASE}}/bq/down/").append(b.id).append("\">全本下载</a></dd>");
            }
            sb.append("</dl></div>");
            if (!second) {
                sb.append("<div class=\"listpage\"><a class=\"next\" href=\"{{BASE}}/bq/info/").append(b.id).append("_2\">下一页</a></div>");
            }
            return html(b.title, sb.toString());
        }
        Book b = book("bq", p[2]);
        int n = Integer.parseInt(p[3]);
        String title = b.chapters.get(n - 1);
        String info = "{{BASE}}/bq/info/" + b.id;
        // always three links: previous, directory, next; at either end the missing one is the directory
        String prev = n > 1 ? "{{BASE}}/bq/chapter/" + b.id + "/" + (n - 1) : info;
        String next = n < b.chapters.size() ? "{{BASE}}/bq/chapter/" + b.id + "/" + (n + 1) : info;
        return html(title, "<div class=\"bookname\"><h1>" + title + "</h1><div class=\"bottem1\"><a href=\"" + prev
                + "\">上一章</a><a href=\"" + info + "\">目录</a><a href=\"" + next + "\">下一章</a></div></div>"
                + "<div id=\"booktext\">" + paragraphs(b, n) + "</div>");
    }

    // ---- type 3: comic source under /mh (one image a page) ----
    private Reply comic(String[] p, Map<String, String> q) {
        if ("search".equals(p[1])) {
            StringBuilder sb = new StringBuilder("<div class=\"comic-list\">");
            for (Book b : hits("mh", q.get("keywords"))) {
                sb.append("<div class=\"comic\"><a class=\"link\" href=\"{{BASE}}/mh/comic/").append(b.id)
                        .append("\"><img src=\"{{BASE}}/img/mh/").append(b.id).append(".png\"><p class=\"name\">")
                        .append(b.title).append("</p></a></div>");
            }
            return html("漫画搜索", sb.append("</div>").toString());
        }
        Book b = book("mh", p[2]);
        if ("comic".equals(p[1])) {
            int page = p.length > 3 ? 2 : 1;
            StringBuilder sb = new StringBuilder("<div class=\"comic-info\"><h1>" + b.title + "</h1><span class=\"author\">"
                    + b.author + "</span><span class=\"update\">" + b.update + "</span></div><ul id=\"chapter-list\">");
            if (page == 1) {
                sb.append("<li><a href=\"{{BASE}}/mh/app\">APP下载</a></li>");
            }
            for (int i : dirPage(order(b, false), page)) {
                sb.append("<li><a href=\"{{BASE}}/mh/read/").append(b.id).append('/').append(i + 1).append("/1\">")
                        .append(b.chapters.get(i)).append("</a></li>");
            }
            sb.append("</ul>");
            if (page == 1) {
                sb.append("<div class=\"pages\"><a class=\"next\" href=\"{{BASE}}/mh/comic/").append(b.id).append("/p2\">下一页</a></div>");
            }
            return html(b.title, sb.toString());
        }
        int ch = Integer.parseInt(p[3]);
        int pg = Integer.parseInt(p[4]);
        String title = b.chapters.get(ch - 1);
        if (pg < 1 || pg > b.pages) {
            return null;
        }
        String body = "<div class=\"head\"><h1>" + title + "</h1></div><div class=\"comic-page\"><img src=\"{{BASE}}/img/mh/"
                + b.id + "/" + ch + "/" + pg + ".png\"></div><div class=\"page-info\"><span id=\"k_page\">" + pg
                + "</span>/<span id=\"k_total\">" + b.pages + "</span></div>";
        if (pg < b.pages) {
            body += "<a id=\"next_page\" href=\"{{BASE}}/mh/read/" + b.id + "/" + ch + "/" + (pg + 1) + "\">下一页</a>";
        }
        return html(title + " " + pg, body);
    }

    // ---- plain pages ----
    private Reply sitePage(ApiServer.Site site, String page) {
        String title = "2".equals(page) ? site.title + " - 第2页" : site.title;
        return html(title, "<h1>" + title + "</h1><p>" + site.wdesc + "</p><p><a href=\"{{BASE}}/site/" + site.id
                + "?page=2\">更多内容</a></p><img src=\"{{BASE}}/ads/" + site.id + ".png\">");
    }

    private Reply infoPage(String name) {
        switch (name) {
            case "user_agreement":
                return html("用户服务政策及免责声明", "<h1>用户服务政策及免责声明</h1><p>本应用只收录和检索第三方网站的公开页面，"
                        + "不存储任何影视、小说或漫画内容。</p><p>第三方网站的内容由其自行负责，使用时请遵守当地法律法规。</p>");
            case "privacy_policy":
                return html("隐私政策", "<h1>隐私政策</h1><p>我们只保存你注册时填写的手机号和昵称，用于登录、收藏和评论。</p>"
                        + "<p>浏览历史和阅读设置只保存在你的设备上。</p>");
            case "download":
                return html("下载", "<h1>下载最新版本</h1><p><a href=\"{{BASE}}/page/download\">点击下载安装包</a></p>");
            default:
                return null;
        }
    }

    /** A small solid PNG (90x120, RGB) whose colour follows the path. */
    private static Reply png(String path) throws IOException {
        int w = 90;
        int h = 120;
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            // each row starts with filter byte 0, then R, G, B per pixel
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return new Reply("image/png", out.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

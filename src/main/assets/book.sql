-- Sample book: two books, each with an introduction and a first chapter. Every statement ends
-- with ";" at the end of a line; paragraphs of a page are separated by a newline.
CREATE TABLE comments(_id INTEGER PRIMARY KEY, chapter_id INTEGER, title TEXT, text TEXT, rank INTEGER);
CREATE TABLE cchapters(_id INTEGER PRIMARY KEY, parent_id INTEGER, title TEXT, short_title TEXT, mode INTEGER, rank INTEGER);
CREATE TABLE book_span(_id INTEGER PRIMARY KEY AUTOINCREMENT, comment_id INTEGER, chapter_id INTEGER, chapter_root_id INTEGER, position INTEGER, date INTEGER, start_position INTEGER, end_position INTEGER, text TEXT, type_str TEXT);
CREATE TABLE verses(_id INTEGER PRIMARY KEY, chapter_id INTEGER, chapter_num INTEGER, position INTEGER, text TEXT, head INTEGER);
INSERT INTO cchapters VALUES (1, 0, 'Genesis', 'Gen', 1, 1);
INSERT INTO cchapters VALUES (2, 1, 'Introduction', 'Intro', 1, 1);
INSERT INTO cchapters VALUES (3, 1, 'Chapter 1', '1', 1, 2);
INSERT INTO cchapters VALUES (4, 0, 'Matthew', 'Matt', 2, 2);
INSERT INTO cchapters VALUES (5, 4, 'Introduction', 'Intro', 2, 1);
INSERT INTO cchapters VALUES (6, 4, 'Chapter 1', '1', 2, 2);
INSERT INTO comments VALUES (1, 2, 'Intro.', '<b>Genesis</b> is the book of beginnings. It opens before any people, city or altar, and it ends with a family in Egypt waiting for a promise to be kept.
The first chapter reads like an orderly week. Each day names what God makes, and each evening and morning closes a step, so the reader feels a steady rhythm rather than a list of facts.
Read it slowly, in a quiet hour. The writer cares less about how long creation took than about who stands behind it and why the world is called good.
These notes follow the text verse by verse and point out the words that return later in the Bible.', 1);
INSERT INTO comments VALUES (2, 3, 'Verse 1', 'The opening sentence names the Creator before anything else. Nothing in the verse explains God: the whole book takes Him for granted.
<i>Heaven and earth</i> is a pair that means everything there is, from the highest sky to the ground under our feet.
The verb <i>created</i> has only God as its subject in Scripture. People make and build, but only God creates from nothing.', 1);
INSERT INTO comments VALUES (3, 3, 'Verses 2-3', 'Before the first word is spoken, the earth lies unshaped and empty, and darkness covers the deep waters. The picture is not of evil but of something unfinished.
The Spirit of God moves over the waters like a bird hovering above its nest, patient and watchful, in the quiet dawn before the first day.
Then God speaks, and light appears. The pattern of the chapter is set: He says, and it is so.
Light comes first because everything after it needs to be seen. The same word returns in the Gospels, where the light is a person as well as a gift.
Note the promise hidden here: the darkness does not get the last word.', 2);
INSERT INTO comments VALUES (4, 5, 'Intro.', '<b>Matthew</b> opens the New Testament by joining it to the Old. The writer was a tax collector who left his table to follow Jesus, and he writes for readers who know the Law and the prophets.
Again and again he shows an old promise kept, often with the words <i>that it might be fulfilled</i>.
The book moves from the birth of the King to his teaching on the mountain, his death, and his rising at dawn on the first day of the week.
These notes begin with the family list, which many readers skip, although it carries the whole story of Israel in a few lines.', 1);
INSERT INTO comments VALUES (5, 6, 'Verse 1', 'The first verse is a title for the whole list that follows. It names Jesus with two great ancestors, David the king and Abraham the father of the nation.
<i>Son of David</i> recalls the promise of a lasting throne, and <i>son of Abraham</i> the promise that all nations would be blessed.
So the Gospel starts where Genesis left off: with a family, a promise and a God who keeps his word.', 1);
INSERT INTO comments VALUES (6, 6, 'Verses 2-3', 'The list runs from father to son, one generation after another. Each name stands for a real household with its own griefs and hopes.
Judah is named with his brothers, because the promise belonged to the whole family of Jacob and not to one son alone.
Tamar is the first of several women in the list. Her story in Genesis is a troubled one, yet Matthew writes her name in plain sight.
The lesson is simple: God brings light into ordinary and broken family lines, and he does not hide the people he has used.', 2);
INSERT INTO verses VALUES (1, 1, 1, 1, 'In the beginning God created the heaven and the earth.', 0);
INSERT INTO verses VALUES (2, 1, 1, 2, 'And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.', 0);
INSERT INTO verses VALUES (3, 1, 1, 3, 'And God said, Let there be light: and there was light.', 0);
INSERT INTO verses VALUES (4, 4, 1, 1, 'The book of the generation of Jesus Christ, the son of David, the son of Abraham.', 0);
INSERT INTO verses VALUES (5, 4, 1, 2, 'Abraham begat Isaac; and Isaac begat Jacob; and Jacob begat Judas and his brethren;', 0);
INSERT INTO verses VALUES (6, 4, 1, 3, 'And Judas begat Phares and Zara of Thamar; and Phares begat Esrom; and Esrom begat Aram;', 0);

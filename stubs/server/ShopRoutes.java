/*
 * ShopRoutes: the shop endpoints of the platform server stand-in (see GuardServer): category and
 * brand lists, the goods of a category or a brand, and a goods' detail. They need no login (the
 * home screen shows the shop before one). Data lives in GuardServer.shop under "categories"
 * ({id, category, desc}), "brands" ({id, brand, desc}) and "goods" (ShopGoodsDetailBean's
 * fields); the goods lists answer ShopGoodsListBean's {id, name, icon}.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(GuardServer s) {
        s.get("/api/shop/categoryList", req -> GuardServer.ok(GuardServer.page(list(s, "categories"),
                req.qInt("page", 1), req.qInt("count", 20))));
        s.get("/api/shop/brandList", req -> GuardServer.ok(GuardServer.page(list(s, "brands"),
                req.qInt("page", 1), req.qInt("count", 20))));
        s.get("/api/shop/goodsListByCategoryId", req -> goodsOf(s, "categoryId", req));
        s.get("/api/shop/goodsListByBrand", req -> goodsOf(s, "brandId", req));
        s.get("/api/shop/detail", req -> {
            String id = req.q("id");
            for (Map<String, Object> g : list(s, "goods")) {
                if (String.valueOf(g.get("id")).equals(id)) return GuardServer.ok(g);
            }
            return GuardServer.fail(-1, "goods not found");
        });
    }

    /** One page of the goods whose key (categoryId or brandId) is the request's id. */
    private static Object goodsOf(GuardServer s, String key, GuardServer.Request req) {
        String id = req.q("id");
        if (id == null || id.isEmpty()) return GuardServer.fail(-1, "id required");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : list(s, "goods")) {
            if (id.equals(String.valueOf(g.get(key)))) {
                found.add(GuardServer.obj("id", g.get("id"), "name", g.get("name"), "icon", g.get("iconUrl")));
            }
        }
        return GuardServer.ok(GuardServer.page(found, req.qInt("page", 1), req.qInt("count", 20)));
    }

    private static List<Map<String, Object>> list(GuardServer s, String name) {
        return s.shop.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public static void addCategory(GuardServer s, String id, String name) {
        list(s, "categories").add(GuardServer.obj("id", id, "category", name, "desc", name));
    }

    public static void addBrand(GuardServer s, String id, String name) {
        list(s, "brands").add(GuardServer.obj("id", id, "brand", name, "desc", name));
    }

    /** Adds goods of category and brand (ids of entries added before); image lists may be empty. */
    public static Map<String, Object> addGoods(GuardServer s, String id, String name, String categoryId, String brandId,
                                        String price, String iconUrl, List<String> posters, List<String> details) {
        String category = null;
        for (Map<String, Object> c : list(s, "categories")) {
            if (c.get("id").equals(categoryId)) category = (String) c.get("category");
        }
        String brand = null;
        for (Map<String, Object> b : list(s, "brands")) {
            if (b.get("id").equals(brandId)) brand = (String) b.get("brand");
        }
        Map<String, Object> goods = GuardServer.obj("id", id, "name", name, "categoryId", categoryId,
                "category", category, "brandId", brandId, "brand", brand, "stock", "100", "price", price,
                "detail", name + " " + (brand == null ? "" : brand), "iconUrl", iconUrl,
                "posterUrlList", posters, "detailUrlList", details);
        list(s, "goods").add(goods);
        return goods;
    }

    /** Demo data: two categories, two brands, three goods (images served by the server itself). */
    static void demo(GuardServer s) {
        addCategory(s, "c1", "室内相机");
        addCategory(s, "c2", "室外相机");
        addBrand(s, "b1", "Dalrevo");
        addBrand(s, "b2", "Guard");
        String img = s.getHost() + "/static/shop/";
        addGoods(s, "g1", "D1 云台相机", "c1", "b1", "199.00", img + "g1.png",
                Arrays.asList(img + "g1-1.png", img + "g1-2.png"), Arrays.asList(img + "g1-d.png"));
        addGoods(s, "g2", "D2 枪型相机", "c2", "b1", "299.00", img + "g2.png",
                Arrays.asList(img + "g2-1.png"), new ArrayList<>());
        addGoods(s, "g3", "G1 卡片相机", "c1", "b2", "99.00", img + "g3.png",
                new ArrayList<>(), new ArrayList<>());
    }
}

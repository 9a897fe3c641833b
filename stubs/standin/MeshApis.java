/*
 * Answers the mesh API names registered by install, keeping meshes, their homes and gateway tokens
 * in memory and leaving devices, groups and homes to cloud.homes(). Token creation, gateway
 * activation and upgrade info are passed on through cloud.request to other registered APIs, and
 * their errors are rethrown with the same code and message. Mesh ids, codes, passwords and local
 * keys come from an unseeded Random, so they differ between runs. A node's online state is set
 * once, when it is added, from whether a Wi-Fi mesh gateway of its mesh is online at that moment.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the BLE mesh part of the vendor's cloud: the meshes of homes (a name, the code
 * their nodes are heard by and a password), the nodes registered in them (devices of the mesh
 * products, known by the product code they advertise), the mesh groups with their local ids, and
 * the firmware info of nodes (type 0 when a gateway of the mesh is online to upgrade them, else
 * type 1, sent by the phone), and the pairing tokens that let a gateway node join its home.
 */
public final class MeshApis {

    private final Cloud cloud;
    private final Map<String, String> products = new HashMap<>();
    private final Map<String, BlueMeshBean> meshes = new LinkedHashMap<>();
    private final Map<String, Long> meshHomes = new HashMap<>();
    private final Map<String, String> gatewayTokens = new HashMap<>();
    private final Random random = new Random();

    private MeshApis(Cloud cloud) {
        this.cloud = cloud;
    }

    static MeshApis install(Cloud cloud) {
        final MeshApis m = new MeshApis(cloud);
        cloud.install("tuya.m.device.ble.mesh.create", p -> m.create(p));
        cloud.install("tuya.m.device.ble.mesh.rename", p -> {
            m.mesh(p).setName(HomeApis.text(p, "name"));
            return true;
        });
        cloud.install("tuya.m.device.ble.mesh.remove", p -> m.remove(p));
        cloud.install("tuya.m.device.ble.mesh.sub.add", p -> m.addNode(p));
        cloud.install("tuya.m.device.ble.mesh.group.add", p -> m.addGroup(p));
        cloud.install("tuya.m.device.mesh.upgrade.info", p -> m.upgradeInfo(p));
        cloud.install("tuya.m.device.ble.mesh.token.create", p -> m.gatewayToken(p));
        cloud.install("tuya.device.mesh.active", p -> m.activateGateway(p));
        return m;
    }

    /** A product whose nodes advertise its category as their product code (pcc), e.g. "0101". */
    public void addProduct(ProductBean product) {
        products.put(product.getCategory(), product.getId());
        cloud.homes().addProduct(product);
    }

    private Object create(ApiParams p) throws Cloud.CloudError {
        HomeApis.Home home = cloud.homes().visibleHome(p.getGid());
        BlueMeshBean bean = new BlueMeshBean();
        bean.setMeshId(String.format("mesh%08x", random.nextInt()));
        bean.setName(HomeApis.text(p, "name"));
        bean.setCode(String.format("m%07x", random.nextInt(0x1000000)));
        bean.setPassword(String.format("%06d", random.nextInt(1000000)));
        bean.setLocalKey(Long.toHexString(random.nextLong()));
        home.meshes.add(bean);
        meshes.put(bean.getMeshId(), bean);
        meshHomes.put(bean.getMeshId(), home.id);
        return bean;
    }

    private BlueMeshBean mesh(ApiParams p) throws Cloud.CloudError {
        String meshId = HomeApis.text(p, "meshId");
        BlueMeshBean bean = meshes.get(meshId);
        if (bean == null || cloud.homes().home(meshHomes.get(meshId)) == null) {
            throw new Cloud.CloudError("MESH_NOT_EXISTS", "No such mesh");
        }
        cloud.homes().visibleHome(meshHomes.get(meshId));
        return bean;
    }

    private Object remove(ApiParams p) throws Cloud.CloudError {
        BlueMeshBean bean = mesh(p);
        cloud.homes().home(meshHomes.get(bean.getMeshId())).meshes.remove(bean);
        meshes.remove(bean.getMeshId());
        return true;
    }

    private String productOf(ApiParams p) throws Cloud.CloudError {
        String productId = products.get(HomeApis.text(p, "pcc"));
        if (productId == null) {
            throw new Cloud.CloudError("PRODUCT_NOT_EXISTS", "No mesh product " + HomeApis.text(p, "pcc"));
        }
        return productId;
    }

    /**
     * A node given the mesh becomes a device of the mesh's home, named after its product unless
     * named; the cloud hears it only through an online gateway of the mesh.
     */
    private Object addNode(ApiParams p) throws Cloud.CloudError {
        BlueMeshBean mesh = mesh(p);
        String productId = productOf(p);
        String name = HomeApis.text(p, "name");
        CloudDevice device = cloud.homes().addDevice(meshHomes.get(mesh.getMeshId()), productId,
                name == null || name.isEmpty() ? cloud.homes().product(productId).getName() : name);
        device.online = gatewayOnline(device.homeId, mesh.getMeshId());
        device.meshId = mesh.getMeshId();
        device.nodeId = HomeApis.text(p, "nodeId");
        device.uuid = HomeApis.text(p, "uuid");
        device.verSw = HomeApis.text(p, "version");
        return HomeApis.deviceBean(device, false);
    }

    /** A named group of one product in the mesh, answering to its local id. */
    private Object addGroup(ApiParams p) throws Cloud.CloudError {
        String name = HomeApis.name(HomeApis.text(p, "name"));
        BlueMeshBean mesh = mesh(p);
        long homeId = meshHomes.get(mesh.getMeshId());
        String localId = HomeApis.text(p, "localId");
        for (Long groupId : cloud.homes().home(homeId).groupIds) {
            HomeApis.Group other = cloud.homes().group(groupId);
            if (mesh.getMeshId().equals(other.meshId) && localId.equals(other.localId)) {
                throw new Cloud.CloudError("GROUP_EXISTS", "The mesh has a group " + localId);
            }
        }
        HomeApis.Group group = cloud.homes().newGroup(homeId);
        group.name = name;
        group.productId = productOf(p);
        group.category = HomeApis.text(p, "pcc");
        group.meshId = mesh.getMeshId();
        group.localId = localId;
        return group.id;
    }

    /** A pairing token of the home for a gateway node of one of its meshes. */
    private Object gatewayToken(ApiParams p) throws Cloud.CloudError {
        ApiParams ask = new ApiParams("tuya.m.device.token.create", "1.0");
        ask.putPostData("homeId", HomeApis.text(p, "homeId"));
        BusinessResponse response = cloud.request(ask);
        if (!response.isSuccess()) {
            throw new Cloud.CloudError(response.getErrorCode(), response.getErrorMsg());
        }
        gatewayTokens.put(response.getResult(), mesh(p).getMeshId());
        return response.getResult();
    }

    /** A gateway node activates with its token: a device of its product, in the token's mesh. */
    private Object activateGateway(ApiParams p) throws Cloud.CloudError {
        String meshId = gatewayTokens.get(HomeApis.text(p, "token"));
        String productId = productOf(p);
        if (meshId == null) {
            throw new Cloud.CloudError("TOKEN_INVALID", "No gateway token");
        }
        ApiParams ask = new ApiParams("tuya.device.active", "1.0");
        ask.putPostData("token", HomeApis.text(p, "token"));
        ask.putPostData("uuid", HomeApis.text(p, "uuid"));
        ask.putPostData("name", cloud.homes().product(productId).getName());
        ask.putPostData("productId", productId);
        BusinessResponse response = cloud.request(ask);
        if (!response.isSuccess()) {
            throw new Cloud.CloudError(response.getErrorCode(), response.getErrorMsg());
        }
        CloudDevice device = cloud.homes().device(response.getResult());
        device.meshId = meshId;
        device.nodeId = HomeApis.text(p, "nodeId");
        return device.devId;
    }

    /** The node's firmware info as for BLE devices, with the upgrade's type. */
    private Object upgradeInfo(ApiParams p) throws Cloud.CloudError {
        CloudDevice node = cloud.homes().controlled(HomeApis.text(p, "devId"));
        ApiParams ask = new ApiParams("tuya.m.device.ble.upgrade.info", "1.0");
        ask.putPostData("devId", node.devId);
        BusinessResponse response = cloud.request(ask);
        if (!response.isSuccess()) {
            throw new Cloud.CloudError(response.getErrorCode(), response.getErrorMsg());
        }
        JSONObject info = JSON.parseObject(response.getResult());
        info.put("currentVersion", node.verSw);
        info.getJSONObject("gw").put("type", gatewayOnline(node.homeId, node.meshId) ? 0 : 1);
        return info;
    }

    /** Whether a gateway of the mesh (a Wi-Fi mesh device of the home) is online. */
    private boolean gatewayOnline(long homeId, String meshId) {
        boolean gateway = false;
        for (String devId : cloud.homes().home(homeId).devIds) {
            CloudDevice device = cloud.homes().device(devId);
            int capability = device.getProduct().getCapability();
            gateway |= device.online && meshId.equals(device.meshId)
                    && (capability & DeviceBean.CAP_WIFI) != 0 && (capability & DeviceBean.CAP_MESH) != 0;
        }
        return gateway;
    }
}
